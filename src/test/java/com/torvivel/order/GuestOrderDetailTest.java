/*
 * Robolectric tests that drive the guest's order detail screen through its state-dependent
 * actions: cancelling an unpaid order, asking for a refund on a paid one, paying, and the steps
 * available after a stay. Each test books an order between the landlord and guest created in
 * setUp. It opens the detail with the same extras the order list sends and waits for the order
 * number to appear before acting. Dialog buttons are pressed by label through Orders.click.
 * Results are checked on screen, in the stored order's orderStauts, in result codes and in started
 * intents. The cancel test also hands the detail's result back to the list.
 */
package com.torvivel.order;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.ui.activity.order.TenantDetailsActivity;
import com.torvivel.ui.activity.order.TenantOrderTotalActivity;
import com.torvivel.ui.activity.personal.PersonalCommentActivity;
import com.torvivel.ui.fragment.order.TenantOrderFragment;
import com.torvivel.ui.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.order.Orders.book;
import static com.torvivel.order.Orders.click;
import static com.torvivel.order.Orders.rows;
import static com.torvivel.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A guest's house order in detail (order/TenantDetailsActivity): cancel, refund, pay, comment, contact the landlord. */
@RunWith(RobolectricTestRunner.class)
public class GuestOrderDetailTest {
    private String landlord;
    private String guest;

    @Before
    public void setUp() {
        startServer();
        landlord = loggedInUser();
        guest = loggedInUser();
    }

    /** The detail screen as a row of the order list opens it, loaded. */
    private static TenantDetailsActivity detail(Map<String, Object> order) {
        // These two extras are the ones the list sends, as the first test checks on the intent the
        // list starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenantDetailsActivity.class);
        intent.putExtra("tenant_orderNum", (String) order.get("orderNum"));
        intent.putExtra("tenant_orderId", (String) order.get("id"));
        final TenantDetailsActivity detail = Robolectric.buildActivity(TenantDetailsActivity.class, intent).setup().get();
        // The order fields load after setup returns. endsWith allows the label to carry text
        // before the number.
        waitUntil(() -> text(detail.findViewById(android.R.id.content), R.id.tv_orderNum).endsWith((String) order.get("orderNum")));
        return detail;
    }

    private static String state(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tv_orderStatus)).getText().toString();
    }

    @Test
    public void anUnpaidOrderIsCancelledFromItsDetailAndLeavesTheUnpaidList() {
        // Status 11 makes an unpaid order, and the detail later shows it as two nights.
        Map<String, Object> order = book(guest, landlord, 11, 10, 2, 300);
        TenantOrderTotalActivity orders = Robolectric.buildActivity(TenantOrderTotalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TenantOrderTotalActivity.class)).setup().get();
        XListView unpaid = ((TenantOrderFragment) orders.fragment).lv_oreder;
        waitUntil(() -> unpaid.getAdapter() != null && rows(unpaid).size() == 1);
        // Position 1 is the first data row, after the XListView's header. The click starts the
        // detail for a result rather than with a plain start.
        unpaid.performItemClick(rows(unpaid).get(0), 1, 0);
        ShadowActivity.IntentForResult opened = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(order.get("id"), opened.intent.getStringExtra("tenant_orderId"));

        // The detail is built separately from the order map, with the same two extras the list put
        // on opened.intent.
        TenantDetailsActivity detail = detail(order);
        assertEquals("待付款", state(detail));
        assertEquals("共2晚", text(detail.findViewById(android.R.id.content), R.id.tv_date));
        // On an unpaid order, tv_right cancels after a confirmation dialog. The stored status
        // becomes 3, and RESULT_CANCEL tells the list which action happened.
        detail.findViewById(R.id.tv_right).performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        waitUntil(() -> state(detail).endsWith("已取消"));
        assertEquals(3, order.get("orderStauts"));
        assertEquals(TenantOrderFragment.RESULT_CANCEL, shadowOf(detail).getResultCode());

        // Delivers the detail's result to the list by hand. The row count is asserted without
        // waiting, so the list drops the row as soon as it receives the result.
        shadowOf(orders).receiveResult(opened.intent, TenantOrderFragment.RESULT_CANCEL, shadowOf(detail).getResultIntent());
        assertEquals(0, rows(unpaid).size());
    }

    @Test
    public void aRefundIsAskedForWithTheAmountTheHousesRuleGivesBack() {
        // Status 21 makes a paid stay still to come, which the detail shows as awaiting check-in.
        Map<String, Object> order = book(guest, landlord, 21, 10, 2, 300);
        TenantDetailsActivity detail = detail(order);
        assertEquals("待入住", state(detail));
        // On a paid order, tv_right asks for a refund. The dialog message carries the amount the
        // house's rule gives back, so the wait matches the whole message.
        detail.findViewById(R.id.tv_right).performClick();
        // rule 2 (medium) gives back half of the 600 paid online
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && Orders.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "根据房东的退订规则，申请退款金额为¥300元。是否继续申请退款。") != null);
        click(ShadowDialog.getLatestDialog(), "申请退款");
        waitUntil(() -> "退款中".equals(state(detail)));
        assertEquals("(申请退款金额¥300)", text(detail.findViewById(android.R.id.content), R.id.tv_refund_money));
        // After the request, the stored status is 51, and the result code tells the list that a
        // refund was asked for.
        assertEquals(51, order.get("orderStauts"));
        assertEquals(TenantOrderFragment.RESULT_REFUND, shadowOf(detail).getResultCode());
    }

    @Test
    public void payingGoesToTheBillingStandInWhichAnswersUnpaidAndAnOrderNoLongerPayableIsRefused() {
        Map<String, Object> order = book(guest, landlord, 11, 10, 1, 300);
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter registered for the payment app's activity makes the package
        // manager report that app as launchable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, launcher);
        TenantDetailsActivity detail = detail(order);

        detail.findViewById(R.id.bt_tenant_detail_state).performClick();
        // The pay button opens a popup sheet. The latest popup window is the one it just showed,
        // and it shows the amount due.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("¥300", text(sheet.getContentView(), R.id.tv_pay_total));
        sheet.getContentView().findViewById(R.id.tv_stup).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, order.get("orderStauts"));
        // The attempt ends in a failure toast and the status stays 11. The order id is
        // nevertheless already saved in the paySucced preferences.
        assertEquals(order.get("id"), detail.getSharedPreferences("paySucced", 0).getString("order_id", ""));

        // meanwhile the landlord's answer came too late: the order lapsed
        order.put("orderStauts", 42);
        detail.findViewById(R.id.bt_tenant_detail_state).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_stup).performClick();
        waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void afterTheStayTheGuestCommentsAndCanReachTheLandlordAndTheHouse() {
        // Unlike the refund test's booking, this status-21 booking shows as finished, which makes
        // the comment, chat, house and phone actions available.
        Map<String, Object> order = book(guest, landlord, 21, -4, 2, 300);
        TenantDetailsActivity detail = detail(order);
        assertEquals("已完成", state(detail));
        assertEquals(landlord, text(detail.findViewById(android.R.id.content), R.id.tv_details_landlordPhone));

        detail.findViewById(R.id.bt_tenant_detail_state).performClick();
        // On a finished order, the state button opens the comment screen, and that intent is used
        // to build it.
        Intent next = shadowOf(detail).getNextStartedActivity();
        PersonalCommentActivity comment = Robolectric.buildActivity(PersonalCommentActivity.class, next).setup().get();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("院子很安静");
        // Tapping the fourth star stores the level as the string "4".
        comment.findViewById(R.id.iv_rating4).performClick();
        comment.findViewById(R.id.bt_comment).performClick();
        // The comment screen finishes itself once the comment is submitted, so the saved row can
        // then be read.
        waitUntil(comment::isFinishing);
        // Comments are stored under the house's id, not the order's.
        Map<String, Object> saved = StandInServer.find("comments", "house_id", order.get("houseId"));
        assertEquals("院子很安静", saved.get("content"));
        assertEquals("4", saved.get("level"));

        detail.findViewById(R.id.iv_details_message).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(landlord, next.getStringExtra("name"));
        detail.findViewById(R.id.ll_icon).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(HouseSearchDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.get("houseId"), next.getStringExtra("houseId"));
        detail.findViewById(R.id.iv_phone).performClick();
        // The phone icon asks for confirmation before dialling. The intent started afterwards
        // carries a tel: URI with the landlord's mobile.
        click(ShadowDialog.getLatestDialog(), "拨打");
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:" + landlord, next.getDataString());
    }
}
