/*
 * Drives a landlord's side of an order through Robolectric against the local test server and then
 * checks what the guest sees afterwards. Each test books an order between two freshly logged-in
 * users and opens the landlord screens on it. It answers the order through the details screen,
 * then logs in as the guest and reads the state label on the guest's order list. The helpers wait
 * on asynchronous loads with waitUntil instead of fixed delays, so each returns only once its view
 * holds the expected data.
 */
package com.torvivel.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torvivel.R;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.order.LandlordConfirmOrderActivity;
import com.torvivel.ui.activity.order.LandlordDetailsActivity;
import com.torvivel.ui.activity.order.TenantOrderTotalActivity;
import com.torvivel.ui.fragment.order.LandlordOrderFragment;
import com.torvivel.ui.fragment.order.TenantOrderFragment;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.torvivel.TestSupport.logIn;
import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.order.Orders.book;
import static com.torvivel.order.Orders.rows;
import static com.torvivel.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A landlord's orders (the order tab of the landlord's MainActivity, order/LandlordDetailsActivity): accept or refuse. */
@RunWith(RobolectricTestRunner.class)
public class LandlordOrdersTest {
    /**
     * Mobile numbers returned by loggedInUser; the guest books and the landlord answers.
     */
    private String guest;
    private String landlord;

    /**
     * Runs before every test, so each test gets a newly started server and two new users. The last
     * user logged in is the landlord, which is the session the landlord screens run under until a
     * test calls logIn(guest).
     */
    @Before
    public void setUp() {
        startServer();
        guest = loggedInUser();
        landlord = loggedInUser();
    }

    /** The landlord's order tab, its list loaded with count rows. */
    private static XListView orderTab(MainActivity main, int count) {
        // Switches MainActivity to its order tab, then idles the main looper so the tab's pending
        // fragment transaction has run before the fragments are searched.
        main.findViewById(R.id.rb_order).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LandlordOrderFragment tab = null;
        // Keeps the last LandlordOrderFragment found; a missing one fails the assertNotNull below
        // rather than a later cast.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LandlordOrderFragment) {
                tab = (LandlordOrderFragment) fragment;
            }
        }
        assertNotNull(tab);
        XListView list = (XListView) tab.getView().findViewById(R.id.lv_landlord_order);
        // The list fills asynchronously. Polling for both a set adapter and the exact row count
        // stops a half-loaded list from passing.
        waitUntil(() -> list.getAdapter() != null && rows(list).size() == count);
        return list;
    }

    private static LandlordDetailsActivity detail(Intent intent) {
        LandlordDetailsActivity detail = Robolectric.buildActivity(LandlordDetailsActivity.class, intent).setup().get();
        // The status label is blank until the order details arrive, so a non-empty label marks the
        // screen as loaded.
        waitUntil(() -> !text(detail.findViewById(android.R.id.content), R.id.tv_landlord_details_status).isEmpty());
        return detail;
    }

    /** The state label of the first row of a guest's order page, once it shows count rows. */
    private static String guestState(XListView list, int count) {
        // Waits for the exact count before reading row 0, so the label read belongs to a loaded
        // list.
        waitUntil(() -> list.getAdapter() != null && rows(list).size() == count);
        return text(rows(list).get(0), R.id.tv_myorder_state);
    }

    @Test
    public void theLandlordAcceptsAnOrderAndTheGuestIsAskedToPay() {
        // The returned map is the server's stored order record. The orderStauts assertions further
        // down read that same record after the app's requests have changed it.
        Map<String, Object> order = Orders.bookThroughServer(guest, landlord, "2", 10, 2, 300);
        // Written before MainActivity is built so that the value is already stored when setup
        // runs.
        SharedPreferencesUtil.saveInt(RuntimeEnvironment.getApplication(), "identity", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XListView list = orderTab(main, 1);
        View row = rows(list).get(0);
        assertEquals("待确认", text(row, R.id.tv_landlord_order_status));
        // The guest's number is shown masked: characters 3 to 6 are replaced, so a number such as
        // 13812345678 would read 138****5678.
        assertEquals(guest.substring(0, 3) + "****" + guest.substring(7), text(row, R.id.tv_landlord_order_phone));

        list.performItemClick(row, 1, 0);
        // The row click has to start the details screen for a result; its order_id extra must be
        // the booked order's id.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(order.get("id"), opened.intent.getStringExtra("order_id"));
        LandlordDetailsActivity detail = detail(opened.intent);
        assertEquals("待确认", text(detail.findViewById(android.R.id.content), R.id.tv_landlord_details_status));
        assertEquals("¥600", text(detail.findViewById(android.R.id.content), R.id.tv_landlord_details_income));
        assertEquals("单间", text(detail.findViewById(android.R.id.content), R.id.tv_landlord_details_type));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_landlord_detail_state).getVisibility());
        detail.findViewById(R.id.bt_details_bookable).performClick();
        // Accepting finishes the screen once the server replies, so the status and result code are
        // only checked after isFinishing turns true.
        waitUntil(detail::isFinishing);
        assertEquals(11, order.get("orderStauts"));
        assertEquals(LandlordOrderFragment.AFFIRM_ORDER, shadowOf(detail).getResultCode());
        Intent confirmed = shadowOf(detail).getNextStartedActivity();
        assertEquals(LandlordConfirmOrderActivity.class.getName(), confirmed.getComponent().getClassName());
        assertEquals("确认订单", text(Robolectric.buildActivity(LandlordConfirmOrderActivity.class, confirmed).setup().get()
                .findViewById(android.R.id.content), R.id.tv_title));
        // Robolectric does not pass the details screen's result back to MainActivity by itself.
        // Delivering it by hand is what makes the list row change to 待付款.
        shadowOf(main).receiveResult(opened.intent, LandlordOrderFragment.AFFIRM_ORDER, shadowOf(detail).getResultIntent());
        assertEquals("待付款", text(rows(list).get(0), R.id.tv_landlord_order_status));

        logIn(guest);
        TenantOrderTotalActivity orders = Robolectric.buildActivity(TenantOrderTotalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TenantOrderTotalActivity.class)).setup().get();
        // orders.fragment is the guest's default order list, and its single row must now show 待付款
        // (awaiting payment).
        assertEquals("待付款", guestState(((TenantOrderFragment) orders.fragment).lv_oreder, 1));
    }

    @Test
    public void aRefusedOrderShowsCancelledToTheGuestAndAnsweredOrdersCannotBeAnsweredAgain() {
        Map<String, Object> order = book(guest, landlord, 1, 10, 1, 300);
        // Opens the details screen straight from an intent carrying order_id, without going
        // through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandlordDetailsActivity.class).putExtra("order_id", (String) order.get("id"));
        LandlordDetailsActivity detail = detail(intent);
        // Refusing ends with the CANCEL_ORDER result code, and the server record's status changes
        // from the value it was booked with to 12.
        detail.findViewById(R.id.bt_details_cancel).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(12, order.get("orderStauts"));
        assertEquals(LandlordOrderFragment.CANCEL_ORDER, shadowOf(detail).getResultCode());

        // an answered order offers no accept or refuse; the server refuses a second answer all the same
        LandlordDetailsActivity again = detail(intent);
        assertEquals("已取消", text(again.findViewById(android.R.id.content), R.id.tv_landlord_details_status));
        assertEquals(View.GONE, again.findViewById(R.id.ll_landlord_detail_state).getVisibility());
        // performClick still fires on a view inside a GONE layout. This sends the accept request
        // even though the screen hides it, so the server's refusal can be checked.
        again.findViewById(R.id.bt_details_bookable).performClick();
        // The failure toast is the only visible outcome; the next assertion shows the stored
        // status is left at 12.
        waitUntil(() -> "确认订单失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, order.get("orderStauts"));

        logIn(guest);
        TenantOrderTotalActivity orders = Robolectric.buildActivity(TenantOrderTotalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TenantOrderTotalActivity.class)).setup().get();
        // tv_cancel switches the guest's screen to the cancelled list, which is held in fragment3.
        orders.findViewById(R.id.tv_cancel).performClick();
        assertEquals("已取消", guestState(((TenantOrderFragment) orders.fragment3).lv_oreder, 1));
    }
}
