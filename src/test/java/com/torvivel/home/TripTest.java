/*
 * Robolectric tests of the Trip tab, run against a server whose collections the tests fill
 * directly. stay() builds booking rows, and one test adds a travel order by hand before the app
 * starts. openTrip switches to the tab and waits for the recommendation list. text() reads any
 * row's field by asking the adapter for a fresh view, and PagesTest reuses it. Logged out, the tab
 * shows a login image and recommendations for the located city. Logged in, it lists coming trips
 * by date, and the recommendations follow the first trip's city.
 */
package com.torvivel.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.StartTest;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.order.TenantDetailsActivity;
import com.torvivel.ui.activity.order.TravelOrderDetailsActivity;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.fragment.TripFragment;
import com.torvivel.ui.view.LoadingAnim;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Trip tab: the login prompt when logged out; the user's coming trips and recommendations (where the first trip goes, else in the located city), each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86400000.
     */
    private static final long DAY = 86400000L;

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private static View openTrip(MainActivity main) {
        main.findViewById(R.id.rb_trip).performClick();
        // Idling the main looper completes the tab switch, so the fragment has a view to search.
        shadowOf(Looper.getMainLooper()).idle();
        View trip = HomeTest.fragment(main, TripFragment.class).getView();
        final ListView recommend = (ListView) trip.findViewById(R.id.lv_listview_recommend);
        // Only the recommendation list is awaited here. The trip list loads separately, and
        // callers wait on it themselves.
        waitUntil(() -> recommend.getAdapter() != null);
        return trip;
    }

    /** A booking of the house (status as the orders area keeps it), check-in inDays from today. */
    private static Map<String, Object> stay(String uid, String houseId, int status, int inDays) {
        Map<String, Object> house = StandInServer.find("houses", "houseId", houseId);
        // Integer division drops the time of day and leaves midnight (UTC) of today; inDays whole
        // days are then added. For example, inDays 3 puts check-in at the start of the day three
        // days ahead.
        long in = System.currentTimeMillis() / DAY * DAY + inDays * DAY;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", StandInServer.nextId());
        order.put("orderUid", uid);
        order.put("houseUid", house.get("uid"));
        order.put("houseId", houseId);
        order.put("houseTitle", house.get("title"));
        order.put("houseTitlePic", house.get("coverImg"));
        order.put("inTime", in);
        // Check-out is two days after check-in, which matches the dayNum of "2".
        order.put("outTime", in + 2 * DAY);
        order.put("createTime", System.currentTimeMillis());
        order.put("dayNum", "2");
        // Each booking gets a status; the seeded ones use 21, 1 and 3.
        order.put("orderStauts", status);
        StandInServer.collection("orders").add(order);
        return order;
    }

    /** The text a row of the list shows in the view of that id. */
    static String text(ViewGroup list, int row, int id) {
        // getView is called with no view to reuse, so the row is built from the adapter and does
        // not depend on what is on screen. Casting to AdapterView lets both ListView and GridView
        // callers use it.
        View view = ((AdapterView<?>) list).getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutTheTabAsksToLogInAndStillRecommends() {
        MainActivity main = StartTest.firstRun();
        View trip = openTrip(main);
        assertEquals(View.VISIBLE, trip.findViewById(R.id.iv_page_login).getVisibility());
        // Logged out, the trip list is hidden and the login image takes its place.
        assertEquals(View.GONE, trip.findViewById(R.id.lv_listview_trip).getVisibility());
        // recommendations in the city the start located (北京)
        ListView recommend = (ListView) trip.findViewById(R.id.lv_listview_recommend);
        assertEquals(3, recommend.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("北京市", text(recommend, i, R.id.tv_trip_recommend_startcity));
        }
        // Tapping the login image starts UserLoginActivity.
        trip.findViewById(R.id.iv_page_login).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUsersComingTripsShowFirstDateFirstWithRecommendationsForTheirCity() {
        // The login comes first, so getUID below returns the user that every seeded trip belongs
        // to.
        TestSupport.loggedInUser();
        String uid = TangoApplication.getUID();
        Map<String, Object> later = stay(uid, "92002", 21, 10);
        Map<String, Object> sooner = stay(uid, "92004", 1, 3);
        // This stay, five days out with status 3, is seeded alongside the others, though only
        // three rows are expected below for four seeded trips.
        stay(uid, "92001", 3, 5);
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("id", StandInServer.nextId());
        route.put("uid", uid);
        route.put("type", "3");
        route.put("tid", "101");
        route.put("travelName", "丽江古城三日游");
        route.put("titlePic", "http://img.travelstay.example/travel/higo101.png");
        // The route's date is six days out, which places it between the day-3 and day-10 stays.
        route.put("activityDate", String.valueOf(System.currentTimeMillis() / DAY * DAY + 6 * DAY));
        route.put("scheduleDate", String.valueOf(System.currentTimeMillis()));
        route.put("anum", "2");
        // Two adults plus one child is why the row text ends in "3人".
        route.put("childnum", "1");
        route.put("orderState", "31");
        StandInServer.collection("travelOrders").add(route);

        MainActivity main = StartTest.firstRun();
        View tab = openTrip(main);
        ListView trips = (ListView) tab.findViewById(R.id.lv_listview_trip);
        // The trip list's adapter arrives on its own load after the recommendations.
        waitUntil(() -> trips.getAdapter() != null);
        assertEquals(View.GONE, tab.findViewById(R.id.iv_page_login).getVisibility());
        assertEquals(3, trips.getAdapter().getCount());
        // Row 0 is the soonest booking (92004, three days out).
        assertEquals("古城青年床位", text(trips, 0, R.id.tv_trip_name));
        assertEquals("丽江古城三日游", text(trips, 1, R.id.tv_trip_name));
        assertTrue(text(trips, 1, R.id.tv_trip_time_two).endsWith("3人"));
        assertEquals("胡同里的合租小院", text(trips, 2, R.id.tv_trip_name));

        // recommendations where the first trip goes: 丽江
        ListView recommend = (ListView) tab.findViewById(R.id.lv_listview_recommend);
        // Two recommendations are expected for the first trip's city rather than three for the
        // located one.
        assertEquals(2, recommend.getAdapter().getCount());
        for (int i = 0; i < recommend.getAdapter().getCount(); i++) {
            assertEquals("丽江市", text(recommend, i, R.id.tv_trip_recommend_startcity));
        }
        // no loading dialog is left over the tab
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Both loads have ended, so no LoadingAnim may still be showing.
            assertFalse(dialog instanceof LoadingAnim && dialog.isShowing());
        }

        trips.performItemClick(trips.getChildAt(0), 0, 0);
        Intent stayDetail = shadowOf(main).getNextStartedActivity();
        assertEquals(TenantDetailsActivity.class.getName(), stayDetail.getComponent().getClassName());
        // A stay row opens TenantDetailsActivity with the booking's id as "tenant_orderId".
        assertEquals(sooner.get("id"), stayDetail.getStringExtra("tenant_orderId"));
        trips.performItemClick(trips.getChildAt(1), 1, 0);
        Intent routeDetail = shadowOf(main).getNextStartedActivity();
        assertEquals(TravelOrderDetailsActivity.class.getName(), routeDetail.getComponent().getClassName());
        // A route row passes its type and id to TravelOrderDetailsActivity.
        assertEquals("3", routeDetail.getStringExtra("type"));
        assertEquals(route.get("id"), routeDetail.getStringExtra("id"));

        recommend.performItemClick(recommend.getChildAt(0), 0, 0);
        Intent house = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseSearchDetailsActivity.class.getName(), house.getComponent().getClassName());
        // The first recommendation is a house and opens its details.
        assertEquals("92004", house.getStringExtra("houseId"));
        recommend.performItemClick(recommend.getChildAt(1), 1, 0);
        Intent higo = shadowOf(main).getNextStartedActivity();
        assertEquals(TravelDetailsActivity.class.getName(), higo.getComponent().getClassName());
        assertEquals("101", higo.getStringExtra("Id"));
        // A recommended route opens TravelDetailsActivity with "from" set to 1.
        assertEquals(1, higo.getIntExtra("from", 0));
    }
}
