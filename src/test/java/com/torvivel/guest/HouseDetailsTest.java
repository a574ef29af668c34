package com.torvivel.guest;

import android.content.Intent;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.house.HouseSearchBigGrallyActivity;
import com.torvivel.ui.activity.house.HouseSearchCommentActivity;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.house.HouseSearchMapActivity;
import com.torvivel.ui.activity.personal.PersonalMyCollectionActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.guest.Guests.day;
import static com.torvivel.guest.Guests.next;
import static com.torvivel.guest.HouseSearchTest.latestPopup;
import static com.torvivel.guest.HouseSearchTest.text;
import static com.torvivel.guest.HouseSearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A house's details: facts, host, rules, the price calendar, reviews, related houses, photos, nearby, saving. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailsTest {

    /**
     * Runs once per class, so every test here reads and writes the same server data.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Opens the details for a one-night stay (in today, out tomorrow) and waits until the title
     * view shows the given title, which means the house's answer has been bound; callers read
     * other views only after this.
     */
    static HouseSearchDetailsActivity open(String houseId, final String title) {
        final HouseSearchDetailsActivity details = Guests.details(houseId, 0, 1);
        waitUntil(() -> title.equals(text(details, R.id.tv_title_name)));
        return details;
    }

    /** The price calendar's text for the day, days from today (pages on to its month). */
    private static String calendarDay(HouseSearchDetailsActivity details, int days) {
        // Both calendars come from the same day arithmetic that Guests.day uses, so the target is
        // local midnight, days from today.
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(day(days));
        Calendar now = Calendar.getInstance();
        // Months to page forward. For example, today in December and a target five days on in
        // January gives (1)*12 + 0 - 11 = 1 page; a target in the current month gives 0.
        int pages = (target.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + target.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        for (int i = 0; i < pages; i++) {
            details.findViewById(R.id.rl_next).performClick();
        }
        GridView grid = (GridView) details.findViewById(R.id.gv_calendar);
        int blanks = 0;
        // Counts the leading cells whose day text is empty; that count is the offset of the
        // month's first day in the grid.
        while (((TextView) grid.getAdapter().getView(blanks, null, grid).findViewById(R.id.tv_day)).getText().length() == 0) {
            blanks++;
        }
        // The target's position is the blank count plus its date minus one; with 3 blanks and the
        // 7th of the month that is position 9.
        View cell = grid.getAdapter().getView(blanks + target.get(Calendar.DATE) - 1, null, grid);
        String text = ((TextView) cell.findViewById(R.id.tv_price)).getText().toString();
        // Paging back by the same count returns the calendar to the current month, because the
        // next call computes its pages from today's month.
        for (int i = 0; i < pages; i++) {
            details.findViewById(R.id.rl_previous).performClick();
        }
        return text;
    }

    @Test
    public void theDetailsShowTheHouseItsHostRulesPricesAndReviews() {
        HouseSearchDetailsActivity details = open("92001", "国贸阳光两居");
        assertEquals("北京市-朝阳区 国贸附近", text(details, R.id.tv_vagueAddr));
        // The review count comes from the server data rather than a fixed number, so reviews that
        // other tests add for this house do not break the expectation.
        int reviews = 0;
        for (Map<String, Object> comment : StandInServer.collection("comments")) {
            reviews += "92001".equals(comment.get("house_id")) ? 1 : 0;
        }
        assertEquals(reviews + "人评价", text(details, R.id.tv_comment_count));
        assertEquals("精品公寓", text(details, R.id.tv_house_type));
        assertEquals("最多4人", text(details, R.id.tv_maxnum_detail));
        assertEquals("2张床", text(details, R.id.tv_bed_detail));
        assertEquals(3, ((AdapterView<?>) details.findViewById(R.id.grid_insides)).getAdapter().getCount());
        assertEquals("线下收取500元押金", text(details, R.id.tv_deposit));
        assertEquals("禁止行为：禁止吸烟 禁止聚会 ", text(details, R.id.tv_no));
        assertEquals("最少入住1天", text(details, R.id.tv_minday));
        assertEquals("李阿姨", text(details, R.id.tv_landlord_name));
        assertEquals("女 45岁", text(details, R.id.tv_landlord_sex));
        assertEquals("北京朝阳区", text(details, R.id.tv_landlord_area));

        // the landlord's calendar: a night priced apart, a closed night, the normal price
        waitUntil(() -> calendarDay(details, 5).equals("¥450"));
        assertEquals("已租", calendarDay(details, 9));
        assertEquals("¥380", calendarDay(details, 6));

        // the reviews, newest first
        details.findViewById(R.id.tv_comment_count).performClick();
        // The reviews open in a popup, so the list is taken from the application's latest popup.
        final ListView list = (ListView) latestPopup().getContentView().findViewById(R.id.list_comment);
        final int count = reviews;
        waitUntil(() -> texts(list, R.id.comment_content).size() == count);
        // Newest first puts the seeded reviews, the oldest, at the end; for example, with 5
        // reviews this takes rows 3 and 4.
        List<String> seeded = texts(list, R.id.comment_content).subList(count - 2, count);
        assertEquals(Arrays.asList("房间干净，就是晚上有点吵。", "离地铁很近，房东很热情。"), seeded);
    }

    @Test
    public void relatedHousesPhotosNearbyPlacesAndSharingOpenFromTheDetails() {
        HouseSearchDetailsActivity details = open("92001", "国贸阳光两居");
        // the same landlord's other houses on sale
        RecyclerView others = (RecyclerView) details.findViewById(R.id.other_house);
        assertEquals(View.VISIBLE, details.findViewById(R.id.lin_other_house).getVisibility());
        assertEquals(2, others.getAdapter().getItemCount());
        // The row is created and bound by hand, so its title can be read and its tap fired without
        // a drawn screen.
        RecyclerView.ViewHolder row = others.getAdapter().createViewHolder(others, 0);
        others.getAdapter().bindViewHolder(row, 0);
        assertEquals("胡同里的合租小院", ((TextView) row.itemView.findViewById(R.id.house_name)).getText().toString());
        row.itemView.performClick();
        // The tap on the first related house starts the details again, carrying that house's id.
        assertEquals("92002", shadowOf(details).getNextStartedActivity().getStringExtra("houseId"));

        // the photos, from the second one
        AdapterView<?> gallery = (AdapterView<?>) details.findViewById(R.id.vp_pic_package);
        // Position 1 starts the gallery on the second photo, which the "2/2" title then confirms.
        gallery.performItemClick(null, 1, 1);
        HouseSearchBigGrallyActivity photos = next(details, HouseSearchBigGrallyActivity.class);
        assertEquals("2/2", text(photos, R.id.tv_title));
        assertEquals("卧室", text(photos, R.id.tv_img_desc));

        // places nearby (AMap's search answers only on AMap's own servers)
        details.findViewById(R.id.rl_map_spot).performClick();
        // Peeking leaves the started intent queued, so next can still take it and build the map
        // screen.
        Intent nearby = shadowOf(details).peekNextStartedActivity();
        // The latitude is compared within 0.0001.
        assertEquals(39.921, ((com.amap.api.services.core.LatLonPoint) nearby.getParcelableExtra("HOUSE_LONLAT")).getLatitude(), 0.0001);
        HouseSearchMapActivity map = next(details, HouseSearchMapActivity.class);
        assertEquals("景点", text(map, R.id.tv_title));

        details.findViewById(R.id.tv_share).performClick();
        assertNotNull(latestPopup().getContentView().findViewById(R.id.gridView_share));
    }

    @Test
    public void onlyTheBackKeyLeavesTheDetails() {
        HouseSearchDetailsActivity details = open("92003", "外滩江景三居");
        // A key other than back must leave the screen open.
        details.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(details.isFinishing());
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(details.isFinishing());
    }

    @Test
    public void aHouseIsSavedAfterLoginAndShowsSaved() {
        HouseSearchDetailsActivity details = open("92003", "外滩江景三居");
        details.findViewById(R.id.tv_right).performClick();
        // Without a login, the save tap starts the login screen and does not save.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loggedInUser();
        // A fresh screen is opened after logging in, so it starts with the logged-in state.
        details = open("92003", "外滩江景三居");
        details.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The save is checked in the server data, not only through the toast.
        assertNotNull(saved("92003"));
        PersonalMyCollectionActivity mine = Robolectric.buildActivity(PersonalMyCollectionActivity.class,
                new Intent(TangoApplication.getContext(), PersonalMyCollectionActivity.class)).setup().get();
        final ListView houses = (ListView) mine.findViewById(R.id.list_house_collect);
        // The user's collection screen must then list exactly this house.
        waitUntil(() -> HouseSearchTest.titles(houses).equals(Arrays.asList("外滩江景三居")));

        // saved, as the details show it now; leaving hands the change back to the list (30006)
        details = open("92003", "外滩江景三居");
        details.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(saved("92003"));
        details.findViewById(R.id.tv_left).performClick();
        // Leaving through the left title button sets this result code and puts the house id in the
        // result intent.
        assertEquals(30006, shadowOf(details).getResultCode());
        assertEquals("92003", shadowOf(details).getResultIntent().getStringExtra("House_id"));
    }

    /**
     * Returns the first saved entry for the logged-in user whose objId is the house id and whose
     * type is "1", or null if none matches.
     */
    private static Map<String, Object> saved(String houseId) {
        for (Map<String, Object> item : StandInServer.collection("collections")) {
            if (TangoApplication.getUID().equals(item.get("uid")) && houseId.equals(item.get("objId")) && "1".equals(item.get("type"))) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void theReviewsScreenListsTheHousesReviews() {
        // The reviews screen is built directly from an intent carrying only the house id.
        Intent intent = new Intent(TangoApplication.getContext(), HouseSearchCommentActivity.class).putExtra("houseId", "92005");
        HouseSearchCommentActivity reviews = Robolectric.buildActivity(HouseSearchCommentActivity.class, intent).setup().get();
        final ListView list = (ListView) reviews.findViewById(R.id.list_comment);
        // Waits for any row, because the reviews load after setup.
        waitUntil(() -> texts(list, R.id.comment_content).size() > 0);
        // newest first: the seeded review is the last
        List<String> shown = texts(list, R.id.comment_content);
        assertEquals("位置太好了，出门就是浅草寺。", shown.get(shown.size() - 1));
        // The same last row index is used for the user list, so the content and user lists are
        // expected to have the same length.
        assertEquals("阿杰", texts(list, R.id.comment_user).get(shown.size() - 1));
    }
}
