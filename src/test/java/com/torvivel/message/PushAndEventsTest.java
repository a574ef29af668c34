/*
 * Robolectric tests for two paths: the JPush alias, which is set from the user's mobile at login
 * and cleared at logout, and the pay-success handling that refreshes the guest's unpaid order list
 * and order detail. find searches a view tree for a TextView with a given text, so dialog buttons
 * can be pressed by their label. unpaidOrder writes an order row straight into the server's orders
 * collection. The payment test then edits that same map to change the order's status between
 * screen reloads. rows counts only the data rows of a ListView.
 */
package com.torvivel.message;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.pay.payUtils;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.order.TenantDetailsActivity;
import com.torvivel.ui.activity.order.TenantOrderPaySucceedActivity;
import com.torvivel.ui.activity.order.TenantOrderTotalActivity;
import com.torvivel.ui.activity.personal.PersonalDataActivity;
import com.torvivel.ui.fragment.order.TenantOrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static com.torvivel.TestSupport.logIn;
import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The push alias at login and logout, and the "pay_success" event the order screens listen for. */
@RunWith(RobolectricTestRunner.class)
public class PushAndEventsTest {

    @Before
    public void setUp() {
        startServer();
    }

    /**
     * Depth-first, pre-order search. The view itself is checked first, then each child of a
     * ViewGroup in index order, and the first match or null is returned. The instanceof test in
     * the loop condition ends the loop at once for views that are not groups.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void thePushAliasIsTheMobileAfterSignUpAndLoginAndIsClearedAtLogout() {
        String me = loggedInUser();
        assertEquals(me, JPushInterface.alias);
        // Resetting the static alias before logging in again shows that logIn itself sets it, and
        // that the value is not left over from the sign-up above.
        JPushInterface.alias = null;
        logIn(me);
        assertEquals(me, JPushInterface.alias);

        // log out from the profile screen (the Personal tab's avatar)
        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        profile.findViewById(R.id.tv_exit).performClick();
        // Confirms the logout dialog by clicking the view whose text is the personal_affirm
        // string.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.personal_affirm)).performClick();
        waitUntil(() -> true);
        // Logout leaves the empty string rather than null, which also distinguishes it from the
        // null set by the test above.
        assertEquals("", JPushInterface.alias);
        assertFalse(TangoApplication.hasLoginAuth());
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    /** The guest's order of the landlord's house, waiting for payment (as the booking row stores it). */
    static Map<String, Object> unpaidOrder(String mobile, String landlord) {
        String id = StandInServer.nextId();
        // Truncates the current millis to a whole UTC day and adds ten days. Example: 1.5 days of
        // millis (129600000) truncates to 86400000, and adding 864000000 gives 950400000.
        long inTime = System.currentTimeMillis() / 86400000L * 86400000L + 10 * 86400000L;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("orderNum", "TG" + id);
        order.put("orderUid", StandInServer.find("users", "mobile", mobile).get("uid"));
        order.put("houseUid", StandInServer.find("users", "mobile", landlord).get("uid"));
        order.put("houseTitle", "海边木屋" + id);
        order.put("inTime", inTime);
        // Check-out is one day after check-in, matching dayNum "1".
        order.put("outTime", inTime + 86400000L);
        order.put("createTime", System.currentTimeMillis());
        order.put("dayNum", "1");
        order.put("total", "300");
        order.put("onLineAmount", "300");
        // Status 11 is what puts this order on the first order page and makes the detail show the
        // tenant_obligation label, as the test below checks.
        order.put("orderStauts", 11);
        // The payment test later edits the returned map and expects the screens to see the change,
        // so it depends on the collection keeping this very object.
        StandInServer.collection("orders").add(order);
        return order;
    }

    private static int rows(ListView list) {
        // The adapter count includes header and footer views, which are subtracted to leave data
        // rows. Example: one header, one order and one footer give 3 - 1 - 1 = 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aPaymentReloadsTheUnpaidOrdersAndTheOrderDetails() {
        String landlord = loggedInUser();
        String me = loggedInUser();
        Map<String, Object> order = unpaidOrder(me, landlord);
        ActivityController<TenantOrderTotalActivity> orders = Robolectric.buildActivity(TenantOrderTotalActivity.class,
                new Intent(TangoApplication.getContext(), TenantOrderTotalActivity.class)).setup();
        // fragment is the activity's first order page, and lv_oreder is that page's list.
        ListView unpaid = ((TenantOrderFragment) orders.get().fragment).lv_oreder;
        waitUntil(() -> unpaid.getAdapter() != null && rows(unpaid) == 1);
        TenantDetailsActivity details = Robolectric.buildActivity(TenantDetailsActivity.class,
                new Intent(TangoApplication.getContext(), TenantDetailsActivity.class)
                        .putExtra("tenant_orderNum", (String) order.get("orderNum")).putExtra("tenant_orderId", (String) order.get("id"))).setup().get();
        TextView state = (TextView) details.findViewById(R.id.tv_orderStatus);
        // The detail loads asynchronously after setup, so the test waits for the status label
        // before checking the layout.
        waitUntil(() -> details.getString(R.string.tenant_obligation).equals(state.getText().toString()));
        // ll_linear is visible while the order awaits payment. The test expects it to be GONE
        // after the pay-success path.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_linear).getVisibility());

        // the payment is made (the payment service tells the server); coming back without the event keeps the list
        order.put("orderStauts", 21);
        // The status is already 21, but a pause and resume without the event still leaves one row.
        // This shows the list does not reload merely on resume.
        orders.pause().resume();
        waitUntil(() -> true);
        assertEquals(1, rows(unpaid));

        // what the Alipay result handler does on success for a house order
        payUtils.setFlagSp(details, payUtils.houseFlag);
        // setFlagSp records the house-order flag before paySuccess runs. The test then expects the
        // success screen to start, and both the detail and the list to refresh.
        payUtils.paySuccess(details, details.getResources(), payUtils.houseFlag);
        assertEquals(TenantOrderPaySucceedActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> !details.getString(R.string.tenant_obligation).equals(state.getText().toString()));
        assertEquals(View.GONE, details.findViewById(R.id.ll_linear).getVisibility());
        // After the event, a pause and resume does reload the page, which is now empty because the
        // stored status is 21.
        orders.pause().resume();
        waitUntil(() -> rows(unpaid) == 0);
    }
}
