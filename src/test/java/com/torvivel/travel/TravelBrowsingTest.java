/*
 * Robolectric tests that drive the travel screens against StandInServer and check both what the
 * views show and what lands in the server's collections. Each test clicks views, then polls with
 * waitUntil because the screens load their data asynchronously. The server's collections outlive a
 * single test, so tests either assert loosely (at least, first row) or seed their own records and
 * remove them afterwards. Small helpers find the current popup's list or grid, read a note's read
 * count, check a button's icon and look up a saved item.
 */
package com.torvivel.travel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvivel.R;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.StartTest;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.travel.TravelActivity;
import com.torvivel.ui.activity.travel.TravelBrowseActivity;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.ui.activity.travel.TravelThemeScreenActivity;
import com.torvivel.ui.view.XListView;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.travel.Travel.day;
import static com.torvivel.travel.Travel.loadMore;
import static com.torvivel.travel.Travel.newProduct;
import static com.torvivel.travel.Travel.next;
import static com.torvivel.travel.Travel.open;
import static com.torvivel.travel.Travel.pickCity;
import static com.torvivel.travel.Travel.popup;
import static com.torvivel.travel.Travel.rowText;
import static com.torvivel.travel.Travel.rows;
import static com.torvivel.travel.Travel.tapDay;
import static com.torvivel.travel.Travel.tapItem;
import static com.torvivel.travel.Travel.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Browsing travel products: the travel home, the lists by section, the city picker, details and the reader. */
@RunWith(RobolectricTestRunner.class)
public class TravelBrowsingTest {

    @Before
    public void setUp() {
        // Every test reads and writes the server's collections, so the server must be running
        // before any screen is opened.
        startServer();
    }

    /**
     * Returns readCount as a String so it can be compared directly with the TextView text; a
     * missing field comes back as "null" through String.valueOf.
     */
    private static String readCountOf(String noteId) {
        return String.valueOf(StandInServer.find("travelNotes", "id", noteId).get("readCount"));
    }

    @Test
    public void theHomeTileOpensTheFourSectionsAndAPullReloadsThem() {
        // Enters through the first-run flow and the main screen's tile, the same way a user
        // reaches the travel home.
        MainActivity main = StartTest.firstRun();
        main.findViewById(R.id.img_travel).performClick();
        TravelActivity travel = next(main, TravelActivity.class);
        LinearLayout routes = (LinearLayout) travel.findViewById(R.id.ll_themeroute);
        LinearLayout notes = (LinearLayout) travel.findViewById(R.id.ll_travelreview);
        // The sections fill in asynchronously, so the test waits for the first route row before
        // reading any section.
        waitUntil(() -> routes.getChildCount() > 0);
        assertEquals("丽江古城三日游", ((TextView) routes.getChildAt(0).findViewById(R.id.tv_themeroute_title)).getText().toString());
        // the first four of each (other tests may have added routes and activities after the seeded ones)
        assertTrue(((LinearLayout) travel.findViewById(R.id.ll_destinationactivity)).getChildCount() >= 3);
        assertEquals(3, ((LinearLayout) travel.findViewById(R.id.ll_travelpression)).getChildCount());
        assertEquals(3, notes.getChildCount());
        View note = notes.getChildAt(0);
        // The count is captured before the note is opened so the next wait can detect that reading
        // it changed the server's value.
        String read = readCountOf("301");
        assertEquals(read, ((TextView) note.findViewById(R.id.tv_travelreview_see)).getText().toString());

        // reading the note counts; a pull shows the new count
        note.performClick();
        TravelBrowseActivity reader = next(travel, TravelBrowseActivity.class);
        waitUntil(() -> !readCountOf("301").equals(read));
        // The reader is closed first so the pull-to-refresh acts on the travel home rather than on
        // a screen behind it.
        reader.finish();
        ((PullToRefreshScrollView) travel.findViewById(R.id.scrollview)).pullDownToRefresh();
        // Compares against the server's current value, not against the old count plus one, so the
        // check holds whatever the increment is.
        waitUntil(() -> readCountOf("301").equals(((TextView) notes.getChildAt(0).findViewById(R.id.tv_travelreview_see)).getText().toString()));
    }

    /**
     * Opens the travel home directly, skipping the first-run and main-screen path.
     */
    private static TravelActivity travelHome() {
        return open(TravelActivity.class, new Intent(RuntimeEnvironment.getApplication(), TravelActivity.class));
    }

    /**
     * The filter tabs open popups holding either a list or a grid, so the two lookups use
     * different view ids on the same popup.
     */
    private static AdapterView<?> popupList() {
        return (AdapterView<?>) popup().findViewById(R.id.lv_popupwindow);
    }

    private static AdapterView<?> popupGrid() {
        return (AdapterView<?>) popup().findViewById(R.id.gv_popupwindow);
    }

    @Test
    public void routesListByCityAndPageOnSortByPriceFilterByThemeAndTheTitleSwitchesSection() throws Exception {
        // Eleven routes in one city, priced 100 to 200 in steps of 10: i = 10 gives the 200 that
        // later shows as ¥200, and eleven rows fill one page of 10 plus one more.
        for (int i = 0; i <= 10; i++) {
            newProduct("higos", "昆明线路" + i, 100 + 10 * i, 10, "13800000900", "530100");
        }
        TravelActivity travel = travelHome();
        travel.findViewById(R.id.ll_themeroute_title).performClick();
        TravelThemeScreenActivity screen = next(travel, TravelThemeScreenActivity.class);
        assertEquals("主题路线", text(screen, R.id.tv_title));
        // no city saved yet: the picker opens by itself
        pickCity(screen, "昆明市", false, false);
        assertEquals("昆明市", text(screen, R.id.tv_right));
        XListView list = (XListView) screen.findViewById(R.id.xlistview);
        // the screen first asked for the routes of no city; the user waits for the picked city's
        waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == 10
                && rowText(list, 0, R.id.tv_themeroute_title).startsWith("昆明线路"));
        // The first page holds 10 rows; loading more adds the eleventh seeded route, so the count
        // goes to 11.
        loadMore(list);
        waitUntil(() -> rows(list).getCount() == 11);

        screen.findViewById(R.id.ll_themehigo_right).performClick();
        // After this sort option the first row is the priciest route, and the list drops back to a
        // single page of 10.
        tapItem(popupList(), 2);
        waitUntil(() -> "昆明线路10".equals(rowText(list, 0, R.id.tv_themeroute_title)));
        assertEquals("¥200", rowText(list, 0, R.id.tv_themeroute_price));
        assertEquals(10, rows(list).getCount());

        screen.findViewById(R.id.ll_themehigo_center).performClick();
        // Theme 0 matches none of the seeded routes and shows the failure layout; theme 1 brings
        // the list back with the same price order.
        tapItem(popupGrid(), 0);
        waitUntil(() -> screen.findViewById(R.id.layout_failure).getVisibility() == View.VISIBLE);
        // The tab label takes the chosen theme's name even when that theme has no results.
        assertEquals("亲子", text(screen, R.id.tv_themehigo_line));
        screen.findViewById(R.id.ll_themehigo_center).performClick();
        tapItem(popupGrid(), 1);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && rows(list).getCount() > 0
                && "昆明线路10".equals(rowText(list, 0, R.id.tv_themeroute_title)));

        // a departure day after the routes' last one, then one within
        screen.findViewById(R.id.ll_themehigo_left).performClick();
        tapDay((StickyGridHeadersGridView) popup().findViewById(R.id.gv_calendar), day(40));
        waitUntil(() -> screen.findViewById(R.id.layout_failure).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.ll_themehigo_left).performClick();
        tapDay((StickyGridHeadersGridView) popup().findViewById(R.id.gv_calendar), day(5));
        // A day within the routes' range brings back a full first page of 10 rows.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && rows(list).getCount() == 10);

        // Switching the section replaces the list view, so the wait compares against the old
        // instance and looks the list up again each time.
        screen.findViewById(R.id.tv_title).performClick();
        tapItem(popupList(), 1);
        // The title changes as soon as the item is tapped, so it is asserted without waiting.
        assertEquals("当地活动", text(screen, R.id.tv_title));
        waitUntil(() -> {
            XListView activities = (XListView) screen.findViewById(R.id.xlistview);
            return activities != list && activities.getAdapter() != null && rows(activities).getCount() == 1
                    && "滇池骑行半日".equals(rowText(activities, 0, R.id.tv_themeroute_title));
        });
    }

    @Test
    public void aSectionListOpensOnTheCityTheStartLocated() {
        MainActivity main = StartTest.firstRun();
        main.findViewById(R.id.img_travel).performClick();
        TravelActivity travel = next(main, TravelActivity.class);
        travel.findViewById(R.id.ll_themeroute_title).performClick();
        TravelThemeScreenActivity screen = next(travel, TravelThemeScreenActivity.class);
        // On the first-run path the city comes from the start's location, and no picker screen is
        // launched.
        assertEquals("北京市", text(screen, R.id.tv_right));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        XListView list = (XListView) screen.findViewById(R.id.xlistview);
        waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == 1 && "北京胡同美食一日游".equals(rowText(list, 0, R.id.tv_themeroute_title)));
    }

    @Test
    public void theCityPickerGivesACityAtHomeOrAbroad() {
        TravelActivity travel = travelHome();
        travel.findViewById(R.id.ll_destinationactivity_title).performClick();
        TravelThemeScreenActivity screen = next(travel, TravelThemeScreenActivity.class);
        pickCity(screen, "东京", true, true);
        assertEquals("东京", text(screen, R.id.tv_right));
        XListView list = (XListView) screen.findViewById(R.id.xlistview);
        waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == 1 && "东京料理课堂".equals(rowText(list, 0, R.id.tv_themeroute_title)));

        // Tapping the city opens the picker again, and a new pick reloads the same list in place.
        screen.findViewById(R.id.tv_right).performClick();
        pickCity(screen, "上海市", false, true);
        assertEquals("上海市", text(screen, R.id.tv_right));
        waitUntil(() -> rows(list).getCount() == 1 && "外滩夜游".equals(rowText(list, 0, R.id.tv_themeroute_title)));
    }

    @Test
    public void notesFilterByFormAndMonthAndImpressionsByTagAndLikes() {
        TravelActivity travel = travelHome();
        travel.findViewById(R.id.ll_travelreview_title).performClick();
        TravelThemeScreenActivity screen = next(travel, TravelThemeScreenActivity.class);
        XListView notes = (XListView) screen.findViewById(R.id.xlistview);
        // The notes section starts with three rows before any filter.
        waitUntil(() -> notes.getAdapter() != null && rows(notes).getCount() == 3);
        screen.findViewById(R.id.ll_travelnotes_form).performClick();
        // Form option 2 narrows the notes to one.
        tapItem(popupGrid(), 2);
        waitUntil(() -> rows(notes).getCount() == 1 && "三亚带娃攻略".equals(rowText(notes, 0, R.id.tv_travelreview_title)));
        screen.findViewById(R.id.ll_travelnotes_time).performClick();
        // Month option 3 matches no note and shows the failure layout; option 2 brings back one
        // row.
        tapItem(popupList(), 3);
        waitUntil(() -> screen.findViewById(R.id.layout_failure).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.ll_travelnotes_time).performClick();
        tapItem(popupList(), 2);
        waitUntil(() -> notes.getVisibility() == View.VISIBLE && rows(notes).getCount() == 1);

        screen.findViewById(R.id.tv_title).performClick();
        // Option 3 of the section list switches to impressions, which also gets a new list view.
        tapItem(popupList(), 3);
        waitUntil(() -> {
            XListView impressions = (XListView) screen.findViewById(R.id.xlistview);
            return impressions != notes && impressions.getAdapter() != null && rows(impressions).getCount() == 3;
        });
        XListView impressions = (XListView) screen.findViewById(R.id.xlistview);
        // In impressions the form tab opens a list and the time tab a grid, the other way round
        // from notes.
        screen.findViewById(R.id.ll_travelnotes_form).performClick();
        tapItem(popupList(), 2);
        waitUntil(() -> "簋街的夜".equals(rowText(impressions, 0, R.id.tv_travelimpression_title)));
        screen.findViewById(R.id.ll_travelnotes_time).performClick();
        tapItem(popupGrid(), 1);
        waitUntil(() -> rows(impressions).getCount() == 1 && "洱海的清晨".equals(rowText(impressions, 0, R.id.tv_travelimpression_title)));
    }

    @Test
    public void aRouteIsSavedUnsavedAndShared() {
        String mobile = loggedInUser();
        // The saved-item lookup matches on uid, so it is read from the logged-in user's server
        // record.
        String uid = (String) StandInServer.find("users", "mobile", mobile).get("uid");
        TravelActivity travel = travelHome();
        LinearLayout routes = (LinearLayout) travel.findViewById(R.id.ll_themeroute);
        waitUntil(() -> routes.getChildCount() > 0);
        routes.getChildAt(0).performClick();
        TravelDetailsActivity details = next(travel, TravelDetailsActivity.class);
        // The price appearing marks the details as loaded, after which the booking row can be
        // checked.
        waitUntil(() -> "¥1280".equals(text(details, R.id.tv_tp_price)));
        assertTrue(details.findViewById(R.id.rl_tp_appointment).isEnabled());

        // The same button toggles: the first tap adds a saved item for this user, route and type,
        // and the second removes it.
        details.findViewById(R.id.iv_details_sc).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(saved(uid, "101", "3"));
        details.findViewById(R.id.iv_details_sc).performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(saved(uid, "101", "3"));

        details.findViewById(R.id.iv_details_fx).performClick();
        // Sharing goes through the first entry of the share popup's grid.
        tapItem((AdapterView<?>) popup().findViewById(R.id.gridView_share), 0);
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNoteIsLikedOnceAndSaved() {
        String mobile = loggedInUser();
        String uid = (String) StandInServer.find("users", "mobile", mobile).get("uid");
        // from 3 opens note 303 in the reader; the same intent is reused later to reopen it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelBrowseActivity.class).putExtra("from", 3).putExtra("Id", "303");
        TravelBrowseActivity reader = open(TravelBrowseActivity.class, intent);
        // Waiting for the not-liked icon makes sure the details are in before the praise count is
        // captured.
        waitUntil(() -> shows(reader, R.id.iv_details_dz, R.mipmap.img_fabulous_n));
        String praise = String.valueOf(StandInServer.find("travelNotes", "id", "303").get("praiseCount"));

        reader.findViewById(R.id.iv_details_dz).performClick();
        waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored praiseCount must be a Long for this equality with the boxed sum to hold.
        assertEquals(Long.parseLong(praise) + 1, StandInServer.find("travelNotes", "id", "303").get("praiseCount"));
        reader.findViewById(R.id.iv_details_sc).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(saved(uid, "303", "8"));

        // read again: the like and the save are the user's
        TravelBrowseActivity again = open(TravelBrowseActivity.class, intent);
        // A fresh reader shows the like and the save from the user's own state, so one more tap on
        // each undoes them.
        waitUntil(() -> shows(again, R.id.iv_details_dz, R.mipmap.img_fabulousy) && shows(again, R.id.iv_details_sc, R.mipmap.img_collectiony));
        again.findViewById(R.id.iv_details_dz).performClick();
        waitUntil(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        // Unliking brings the count back to its value from before the like.
        assertEquals(Long.parseLong(praise), StandInServer.find("travelNotes", "id", "303").get("praiseCount"));
        again.findViewById(R.id.iv_details_sc).performClick();
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(saved(uid, "303", "8"));
    }

    @Test
    public void aNoteClosedBeforeItsDetailsArriveDropsThem() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelBrowseActivity.class).putExtra("from", 3).putExtra("Id", "303");
        // The main looper is polled below to see when the late response has been posted.
        Looper main = Looper.getMainLooper();
        // the server answers the details only once the reader is closed
        synchronized (System.getProperties().get("com.torvivel.standin.state")) {
            // Holding the server's state monitor keeps it from answering, so the reader is set up,
            // paused, stopped and destroyed before its details request completes.
            Robolectric.buildActivity(TravelBrowseActivity.class, intent).setup().pause().stop().destroy();
            shadowOf(main).idle();
        }
        // Polls every 20 ms for up to 30 seconds until the main looper has work queued, which is
        // the response posted after the monitor is released.
        for (long end = System.currentTimeMillis() + 30000; shadowOf(main).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // Runs the late response against the destroyed reader; the test passes if this finishes
        // without an exception.
        shadowOf(main).idle();
    }

    @Test
    public void aNoteOrImpressionWhoseDetailsCantBeReadEndsInTheNoNetworkView() {
        // from 3 reads a note and from 4 an impression, each from its own collection.
        for (int from = 3; from <= 4; from++) {
            // no picture: the details come without sharePic
            Map<String, Object> reading = new LinkedHashMap<>();
            // A fresh id keeps the added record from colliding with seeded ones.
            reading.put("id", StandInServer.nextId());
            reading.put("name", "没有图片");
            String readings = from == 3 ? "travelNotes" : "impressions";
            Travel.add(readings, reading);
            // The record is removed even when an assertion fails, so later tests do not see it.
            try {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelBrowseActivity.class)
                        .putExtra("from", from).putExtra("Id", (String) reading.get("id"));
                TravelBrowseActivity reader = open(TravelBrowseActivity.class, intent);
                waitUntil(() -> reader.findViewById(R.id.nonetwork).getVisibility() == View.VISIBLE);
                assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
                // The failure path must also close the loading dialog, not only show the
                // no-network view.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            } finally {
                // Removal takes the server's state monitor because the server reads these
                // collections from its own threads.
                synchronized (System.getProperties().get("com.torvivel.standin.state")) {
                    StandInServer.collection(readings).remove(reading);
                }
            }
        }
    }

    /** Whether the reader's button shows the icon (the presenter sets both once the note's details are in). */
    private static boolean shows(TravelBrowseActivity reader, int button, int icon) {
        // A button without a background yet counts as not showing the icon.
        Drawable background = reader.findViewById(button).getBackground();
        return background != null && shadowOf(background).getCreatedFromResId() == icon;
    }

    /**
     * Linear scan that returns the first saved item matching all three fields, or null; the fields
     * are compared with String.equals, so they must be stored as Strings.
     */
    private static Map<String, Object> saved(String uid, String objId, String type) {
        for (Map<String, Object> item : StandInServer.collection("collections")) {
            if (uid.equals(item.get("uid")) && objId.equals(item.get("objId")) && type.equals(item.get("type"))) {
                return item;
            }
        }
        return null;
    }
}
