/*
 * Checks four older search screens and two photo screens one at a time, each opened straight from
 * an intent carrying the extras it reads, then driven by taps. Each test reads back what the
 * screen shows or the result code and intent it sets for its caller. Every screen is built through
 * open, and the shared server is started once before any test so the position and calendar screens
 * have data to load.
 */
package com.torvivel.guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.entity.SearchHouseDetail;
import com.torvivel.ui.activity.BigImageActivity;
import com.torvivel.ui.activity.SearchCalendarActivity;
import com.torvivel.ui.activity.SearchConditionActivity;
import com.torvivel.ui.activity.SearchPositionActivity;
import com.torvivel.ui.activity.SearchSortActivity;
import com.torvivel.ui.activity.ShowDetailImageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.guest.Guests.cell;
import static com.torvivel.guest.Guests.tapCell;
import static com.torvivel.guest.HouseSearchTest.clickItem;
import static com.torvivel.guest.HouseSearchTest.text;
import static com.torvivel.guest.HouseSearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older search screens that are in the build (their starters, the older search and details screens, are
 * not): each started with the extras its code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSearchScreensTest {

    @BeforeClass
    public static void server() {
        // Runs once before all tests of the class, so the position and calendar lists find the
        // server already answering.
        TestSupport.startServer();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Setting the class on the caller's intent keeps its extras while pointing it at the
        // screen; setup drives the activity through create, start and resume, so its views exist
        // when this returns.
        return Robolectric.buildActivity(screen, intent.setClass(TangoApplication.getContext(), screen)).setup().get();
    }

    @Test
    public void thePositionScreenListsTheCitysPlacesFromTheServer() {
        // The city code and position type are the extras the screen reads to choose which list of
        // places to ask the server for.
        SearchPositionActivity positions = open(SearchPositionActivity.class, new Intent().putExtra("cityCode", "110100").putExtra("pos_type", 2));
        // The list is filled only after the server answers, so this polls until both the view and
        // its adapter exist.
        waitUntil(() -> positions.findViewById(R.id.lv_detail) != null && ((ListView) positions.findViewById(R.id.lv_detail)).getAdapter() != null);
        ListView places = (ListView) positions.findViewById(R.id.lv_detail);
        assertEquals(Arrays.asList("东城区", "朝阳区"), texts(places, R.id.text));
        // Row 1 is the second place shown, so the chosen position handed back must be that row's
        // name.
        clickItem(places, 1);
        assertEquals(30002, shadowOf(positions).getResultCode());
        assertEquals("朝阳区", shadowOf(positions).getResultIntent().getStringExtra("position"));
    }

    @Test
    public void theCalendarScreenPricesTheStayFromTheHousesCalendar() {
        // Only the house id and base price are set; they are what the calendar needs to load the
        // house's days and price them.
        SearchHouseDetail house = new SearchHouseDetail();
        house.setHouse_id("92001");
        house.setPrice("380");
        Bundle extras = new Bundle();
        extras.putSerializable("houseInfo", house);
        SearchCalendarActivity calendar = open(SearchCalendarActivity.class, new Intent().putExtras(extras));
        GridView grid = (GridView) calendar.findViewById(R.id.gv_month);
        // A cell showing ￥450.0 means the house's calendar has arrived from the server and
        // replaced plain prices.
        waitUntil(() -> BookingTest.cellPrice(grid).contains("￥450.0"));
        // Cells 4 and 6 are the check-in and check-out taps; two nights follow, matching the days
        // extra asserted below.
        tapCell(grid, cell(4));
        tapCell(grid, cell(6));
        calendar.findViewById(R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        // The expected total, 830.0, equals the house's 380 plus the 450.0 the grid showed, one
        // night at each.
        assertEquals("830.0", shadowOf(calendar).getResultIntent().getStringExtra("totalPrice"));
        assertEquals(2, shadowOf(calendar).getResultIntent().getIntExtra("days", 0));
    }

    @Test
    public void theConditionAndSortScreensHandBackTheChoice() {
        SearchConditionActivity condition = open(SearchConditionActivity.class, new Intent());
        // Tapping the second space-type option and saving hands back "1" as its space_type.
        condition.findViewById(R.id.space_type02).performClick();
        condition.findViewById(R.id.tv_save).performClick();
        assertEquals(30004, shadowOf(condition).getResultCode());
        assertEquals("1", shadowOf(condition).getResultIntent().getStringExtra("space_type"));

        // The current sort, 0, is passed in; picking row 1 must hand back both the new index and
        // that row's label.
        SearchSortActivity sort = open(SearchSortActivity.class, new Intent().putExtra("pos_sort", 0));
        ListView sorts = (ListView) sort.findViewById(R.id.lv_sort);
        clickItem(sorts, 1);
        assertEquals(30003, shadowOf(sort).getResultCode());
        assertEquals(1, shadowOf(sort).getResultIntent().getIntExtra("pos_sort", -1));
        assertEquals(texts(sorts, R.id.text).get(1), shadowOf(sort).getResultIntent().getStringExtra("sortStr"));
    }

    @Test
    public void theImageScreensShowTheChosenPhoto() {
        ShowDetailImageActivity photos = open(ShowDetailImageActivity.class, new Intent()
                .putExtra(ShowDetailImageActivity.EXTRA_BODY_PICTURE_URL, new ArrayList<>(Arrays.asList("http://img.travel.example/house/a.png",
                        "http://img.travel.example/house/b.png", "http://img.travel.example/house/c.png")))
                .putExtra(ShowDetailImageActivity.EXTRA_BODY_PICTURE_INDEX, 1));
        // The index extra is 0-based, so index 1 of three pictures reads "2/3" in the counter.
        assertEquals("2/3", text(photos, R.id.count));

        BigImageActivity big = open(BigImageActivity.class, new Intent().putExtra(BigImageActivity.BIGFLAG, "0")
                .putExtra(BigImageActivity.BIGURL, "http://img.travel.example/house/a.png"));
        // A tap anywhere on the big picture's parent view closes the screen.
        big.findViewById(R.id.parent).performClick();
        assertEquals(true, big.isFinishing());
    }
}
