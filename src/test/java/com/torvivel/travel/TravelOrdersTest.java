/*
 * Robolectric tests of the travel order flow for a traveller and for an expert, against
 * StandInServer started before each test. Each test seeds its data through the Travel helpers (a
 * guest, a route, bookings, a reported payment), logs in as the right user, then drives the order
 * screens and checks both the shown state text and the orderState stored in travelOrders. The
 * order lists live in fragments inside a ViewPager, so shownList reaches the list of the page
 * currently shown, and tapRow offsets taps by the list's header rows.
 */
package com.torvivel.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.order.TenantOrderTotalActivity;
import com.torvivel.ui.activity.order.TravelOrderDetailsActivity;
import com.torvivel.ui.activity.travel.TravelMasterOrderActivity;
import com.torvivel.ui.activity.travel.TravelMasterOrderDetailsActivity;
import com.torvivel.ui.activity.travel.TravelMyMasterActivity;
import com.torvivel.ui.view.XListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.torvivel.TestSupport.logIn;
import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.travel.Travel.alipayReportsPaid;
import static com.torvivel.travel.Travel.bookRoute;
import static com.torvivel.travel.Travel.guest;
import static com.torvivel.travel.Travel.newProduct;
import static com.torvivel.travel.Travel.next;
import static com.torvivel.travel.Travel.open;
import static com.torvivel.travel.Travel.rowText;
import static com.torvivel.travel.Travel.rows;
import static com.torvivel.travel.Travel.tapDialog;
import static com.torvivel.travel.Travel.tapItem;
import static com.torvivel.travel.Travel.text;
import static org.junit.Assert.assertEquals;

/** The traveller's travel orders and the expert's: lists, cancel, accept, refund. */
@RunWith(RobolectricTestRunner.class)
public class TravelOrdersTest {
    /**
     * The application context builds the intents and resolves the expected state strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        startServer();
    }

    /**
     * Finds the order by its number and returns the stored orderState, so the tests can check the
     * server side alongside the screen.
     */
    private static String state(JSONObject order) throws Exception {
        return (String) StandInServer.find("travelOrders", "orderNo", order.getString("orderNo")).get("orderState");
    }

    /** The order list on the page the pager shows. */
    private static XListView shownList(Activity screen, int pager) {
        ViewPager pages = (ViewPager) screen.findViewById(pager);
        // Asks the pager's adapter for the fragment at the current index and expects that fragment
        // to already have a view.
        Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        return (XListView) page.getView().findViewById(R.id.lv_myOrder_underway);
    }

    private static void tapRow(XListView list, int row) {
        // XListView puts header rows before the data, so row 0 sits at the header count.
        tapItem(list, row + list.getHeaderViewsCount());
    }

    /** A new user whose routes people can book: returns its mobile. */
    private static String expert() {
        // The route's owner is matched by mobile, so registering that mobile in travelMasters is
        // what lets the user act as an expert.
        String mobile = loggedInUser();
        Map<String, Object> master = new LinkedHashMap<>();
        master.put("mobile", mobile);
        Travel.add("travelMasters", master);
        return mobile;
    }

    @Test
    public void theTravellerSeesOrdersByStateAndCancelsAnUnpaidOne() throws Exception {
        // A user is logged in first so that the guest and both bookings belong to them.
        loggedInUser();
        String traveller = guest("张三", "110101199001011234");
        String route = newProduct("higos", "订单线路", 500, 10, "13800000900");
        JSONObject unpaid = bookRoute(route, 1, traveller);
        JSONObject paid = bookRoute(route, 1, traveller);
        // Only the second booking is reported paid, which gives one order in each of two states.
        alipayReportsPaid(paid);

        ActivityController<TenantOrderTotalActivity> screen = Robolectric.buildActivity(TenantOrderTotalActivity.class,
                new Intent(context, TenantOrderTotalActivity.class)).setup();
        TenantOrderTotalActivity orders = screen.get();
        orders.findViewById(R.id.rl_tenant_complete).performClick();
        // This tab shows only the unpaid order.
        waitUntil(() -> rows(shownList(orders, R.id.viewpager_tenant_order)).getCount() == 1);
        assertEquals("订单号：" + unpaid.getString("orderNo"), rowText(shownList(orders, R.id.viewpager_tenant_order), 0, R.id.tv_travel_order_id));
        orders.findViewById(R.id.tv_pay2).performClick();
        // optString is used inside the lambda because getString throws a checked JSONException,
        // which the lambda cannot throw.
        waitUntil(() -> rows(shownList(orders, R.id.viewpager_tenant_order)).getCount() == 1
                && ("订单号：" + paid.optString("orderNo")).equals(rowText(shownList(orders, R.id.viewpager_tenant_order), 0, R.id.tv_travel_order_id)));
        assertEquals("待确认", rowText(shownList(orders, R.id.viewpager_tenant_order), 0, R.id.tv_travel_order_orderState));

        orders.findViewById(R.id.tv_no_pay2).performClick();
        tapRow(shownList(orders, R.id.viewpager_tenant_order), 0);
        TravelOrderDetailsActivity detail = next(orders, TravelOrderDetailsActivity.class);
        waitUntil(() -> context.getString(R.string.tobepaid).equals(text(detail, R.id.tv_travelorderdetails_state)));
        detail.findViewById(R.id.tv_right).performClick();
        // Cancelling asks for confirmation, and the state changes only after the dialog's confirm
        // button is tapped.
        tapDialog(context.getString(R.string.register_ok));
        waitUntil(() -> context.getString(R.string.tenant_canceled).equals(text(detail, R.id.tv_travelorderdetails_state)));
        // Besides the state text, the server's orderState and the hidden pay button confirm the
        // cancel took effect.
        assertEquals("3", state(unpaid));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_travelorderdetails_pay).getVisibility());

        // back from the detail, the lists load again
        detail.finish();
        // Cycling the screen through stop and restart is what makes the lists load again after
        // coming back from the detail.
        screen.pause().stop().restart().start().resume();
        orders.findViewById(R.id.tv_cancel2).performClick();
        waitUntil(() -> rows(shownList(orders, R.id.viewpager_tenant_order)).getCount() == 1
                && "已取消".equals(rowText(shownList(orders, R.id.viewpager_tenant_order), 0, R.id.tv_travel_order_orderState)));

        // the system builds the screen again, and its pages through their no-argument constructors
        TenantOrderTotalActivity turned = screen.recreate().get();
        turned.findViewById(R.id.rl_tenant_complete).performClick();
        turned.findViewById(R.id.tv_cancel2).performClick();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", so item
        // 6's fragment, the one holding the cancelled list, is found by tag.
        XListView cancelled = (XListView) turned.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_tenant_order + ":6").getView().findViewById(R.id.lv_myOrder_underway);
        waitUntil(() -> rows(cancelled).getCount() == 1 && "已取消".equals(rowText(cancelled, 0, R.id.tv_travel_order_orderState)));
    }

    @Test
    public void theExpertAcceptsAPaidOrderThenAgreesToTheRefundTheTravellerAsks() throws Exception {
        String expert = expert();
        // The route is owned by the expert's mobile; loggedInUser then switches to a second new
        // user, who books it.
        String route = newProduct("higos", "达人线路", 600, 10, expert);
        String traveller = loggedInUser();
        JSONObject order = bookRoute(route, 1, guest("张三", "110101199001011234"));
        alipayReportsPaid(order);

        logIn(expert);
        TravelMyMasterActivity home = open(TravelMyMasterActivity.class, new Intent(context, TravelMyMasterActivity.class));
        // Once the paid order is in, the expert's home shows 600, the price of the one-person
        // booking, with 0 available.
        waitUntil(() -> "600".equals(text(home, R.id.tv_noaccount)));
        waitUntil(() -> StandInServer.find("users", "mobile", expert).get("nickname").equals(text(home, R.id.tv_nickName)));
        assertEquals("0", text(home, R.id.tv_available));
        home.findViewById(R.id.rl_administration).performClick();
        TravelMasterOrderActivity orders = next(home, TravelMasterOrderActivity.class);
        XListView toHandle = shownList(orders, R.id.vp_masterorder);
        waitUntil(() -> toHandle.getAdapter() != null && rows(toHandle).getCount() == 1);
        assertEquals("待确认", rowText(toHandle, 0, R.id.tv_travel_order_orderState));
        tapRow(toHandle, 0);
        TravelMasterOrderDetailsActivity detail = next(orders, TravelMasterOrderDetailsActivity.class);
        waitUntil(() -> context.getString(R.string.landlord_affirm).equals(text(detail, R.id.tv_travelorderdetails_state)));
        detail.findViewById(R.id.tv_travelorderdetails_pay).performClick();
        // Accepting goes through a confirmation dialog whose sure button must be tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_Button).performClick();
        waitUntil(() -> context.getString(R.string.alreadyconfirmed).equals(text(detail, R.id.tv_travelorderdetails_state)));
        // After acceptance the stored orderState is "32".
        assertEquals("32", state(order));

        logIn(traveller);
        // The traveller's detail screen takes the order id as "id", while the expert's below takes
        // "oid".
        Intent mine = new Intent(context, TravelOrderDetailsActivity.class).putExtra("id", order.getString("oid")).putExtra("type", "3");
        TravelOrderDetailsActivity my = open(TravelOrderDetailsActivity.class, mine);
        waitUntil(() -> context.getString(R.string.alreadyconfirmed).equals(text(my, R.id.tv_travelorderdetails_state)));
        // The first guest row shows the name given when the order was booked.
        assertEquals("张三", ((TextView) ((android.view.ViewGroup) my.findViewById(R.id.ll_add)).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        my.findViewById(R.id.tv_right).performClick();
        tapDialog(context.getString(R.string.register_ok));
        waitUntil(() -> context.getString(R.string.pendingrefund).equals(text(my, R.id.tv_travelorderdetails_state)));
        // Asking for a refund moves the stored orderState to "51".
        assertEquals("51", state(order));

        logIn(expert);
        Intent asked = new Intent(context, TravelMasterOrderDetailsActivity.class).putExtra("oid", order.getString("oid")).putExtra("type", "3");
        TravelMasterOrderDetailsActivity refund = open(TravelMasterOrderDetailsActivity.class, asked);
        waitUntil(() -> context.getString(R.string.pendingrefund).equals(text(refund, R.id.tv_travelorderdetails_state)));
        // For an order awaiting a refund, the expert's action button offers to agree to it.
        assertEquals(context.getString(R.string.agreerefund), text(refund, R.id.tv_travelorderdetails_pay));
        refund.findViewById(R.id.tv_travelorderdetails_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_Button).performClick();
        waitUntil(() -> context.getString(R.string.landlord_refunded).equals(text(refund, R.id.tv_travelorderdetails_state)));
        // After the expert agrees, the stored orderState is "53".
        assertEquals("53", state(order));
    }
}
