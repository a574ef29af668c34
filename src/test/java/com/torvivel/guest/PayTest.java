/*
 * Drives an instant booking through the pay screen with each of two payment paths, PayTask and the
 * WXAPIFactory one. Each path is tried three times: before its app is installed, which shows a
 * toast, with its static paid flag false, which fails, and with the flag true, which ends on the
 * pay-success screen. The server's order record is read before and after, and its orderStauts
 * moves from 11 to 21 once payment succeeds. The PayTask test also keeps a tenant orders screen
 * open and resumes it to see the paid order leave the unpaid list.
 */
package com.torvivel.guest;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.order.OrderInfoOkActivity;
import com.torvivel.ui.activity.order.OrderInfoPayActivity;
import com.torvivel.ui.activity.order.TenantOrderPaySucceedActivity;
import com.torvivel.ui.activity.order.TenantOrderTotalActivity;
import com.torvivel.ui.fragment.order.TenantOrderFragment;
import com.torvivel.ui.view.XListView;
import com.torvivel.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.guest.BookingTest.bookingForm;
import static com.torvivel.guest.BookingTest.pickDates;
import static com.torvivel.guest.BookingTest.pickGuests;
import static com.torvivel.guest.BookingTest.text;
import static com.torvivel.guest.Guests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an instant-booking order with the billing stand-ins; the pay-success screen and the unpaid orders reloaded. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @BeforeClass
    public static void server() {
        // Starts the server once, before the first booking is posted.
        TestSupport.startServer();
    }

    @After
    public void unpaid() {
        // The paid flags are static, so a test that sets one true would leave later tests paying
        // successfully unless both are reset here.
        PayTask.paid = false;
        WXAPIFactory.paid = false;
    }

    /** The payment app is on the device: its launcher entry resolves. */
    private static void install(String packageName) {
        // The package manager answers a launcher query for the package only after this entry is
        // added; before that, tapping pay shows the not-installed toast.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    private static int unpaidCount(TenantOrderTotalActivity orders) {
        // The orders screen keeps the unpaid list in its fragment's lv_oreder field.
        XListView list = ((TenantOrderFragment) orders.fragment).lv_oreder;
        // Rows are adapter items minus header and footer views; -1 before any adapter is set keeps
        // a list that has not loaded yet from passing a wait for 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The pay screen of an instant booking of the house, in and out days from today, for one guest. */
    private static OrderInfoPayActivity payScreen(String houseId, String title, int in, int out) {
        // Booking needs a logged-in user, whose uid also finds the order on the server later.
        TestSupport.loggedInUser();
        OrderInfoOkActivity form = bookingForm(houseId, title, in, out);
        // A frequent guest is picked and the contact name typed before submitting, so the form has
        // a guest and a name to send.
        pickGuests(form, Guests.frequentGuest("张三"));
        ((EditText) form.findViewById(R.id.et_people_name)).setText("张三");
        form.findViewById(R.id.line_pay).performClick();
        // The pay screen is started only after the booking goes to the server, so this polls until
        // the form has started something.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        return next(form, OrderInfoPayActivity.class);
    }

    @Test
    public void wechatAnswersUnpaidUntilATestSetsItPaidThenItsResultScreenOpensThePaySuccessScreen() {
        OrderInfoPayActivity pay = payScreen("92004", "古城青年床位", 1, 2);
        // The map is the server's record for this user's order, read again after each attempt so
        // its orderStauts shows what each payment did.
        Map<String, Object> order = StandInServer.find("orders", "orderUid", TangoApplication.getUID());
        // Tapping this row picks the WXAPIFactory path before each pay tap.
        pay.findViewById(R.id.re_weixin).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        assertEquals("您还没有微信客户端，请先安装!", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm");
        pay.findViewById(R.id.re_weixin).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // With the flag still false, the result screen shows the failure toast and finishes at
        // once, and the order keeps status 11.
        WXPayEntryActivity unpaid = next(pay, WXPayEntryActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(unpaid.isFinishing());
        assertEquals(11, order.get("orderStauts"));

        WXAPIFactory.paid = true;
        pay.findViewById(R.id.re_weixin).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        WXPayEntryActivity result = next(pay, WXPayEntryActivity.class);
        // When paid, the result screen itself starts the success screen, which shows the same
        // order number the server holds.
        TenantOrderPaySucceedActivity paid = next(result, TenantOrderPaySucceedActivity.class);
        assertEquals("订单号：" + order.get("orderNum"), text(paid, R.id.tv_pay_orderNum));
        assertTrue(result.isFinishing());
    }

    @Test
    public void alipayAnswersUnpaidUntilATestSetsItPaidThenTheOrderIsPaidAndTheUnpaidOrdersReload() {
        TestSupport.loggedInUser();
        // abroad: two nights at 520, the cleaning fee 80, one guest over two at 60 a night
        OrderInfoOkActivity form = bookingForm("92005", "浅草和风公寓", 1, 2);
        // Check-in day 1 and check-out day 3 make two nights, replacing the dates the form was
        // opened with.
        pickDates(form, 1, 3, null);
        pickGuests(form, Guests.frequentGuest("张三"), Guests.frequentGuest("李四"), Guests.frequentGuest("王五"));
        // From the comment above: 2 × 520 = 1040, plus 80, plus 2 × 60 = 120 for the third guest,
        // gives 1240.0.
        assertEquals("1240.0", text(form, R.id.tv_payment));
        // choosing no coupon keeps the fees in the total
        waitUntil(() -> text(form, R.id.tv_order_coupon_type).length() > 0);
        form.findViewById(R.id.rel_order_coupon).performClick();
        HouseSearchTest.latestPopup().getContentView().findViewById(R.id.tv_cancel).performClick();
        assertEquals("1240.0", text(form, R.id.tv_payment));
        ((EditText) form.findViewById(R.id.et_people_name)).setText("张三");
        form.findViewById(R.id.line_pay).performClick();
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        OrderInfoPayActivity pay = next(form, OrderInfoPayActivity.class);
        // The pay screen shows the same total without the decimal part.
        assertEquals("1240", text(pay, R.id.tv_pay_total));
        final Map<String, Object> order = StandInServer.find("orders", "orderUid", TangoApplication.getUID());

        ActivityController<TenantOrderTotalActivity> ordersScreen = Robolectric.buildActivity(TenantOrderTotalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TenantOrderTotalActivity.class)).setup();
        // This orders screen is opened before paying, so the order starts in its unpaid list,
        // count 1.
        final TenantOrderTotalActivity orders = ordersScreen.get();
        waitUntil(() -> unpaidCount(orders) == 1);

        // No payment row is tapped in this test, so the pay screen's starting choice takes the
        // PayTask path, as the toast below shows.
        pay.findViewById(R.id.tv_pay).performClick();
        assertEquals("您还没有支付宝客户端，请先安装!", ShadowToast.getTextOfLatestToast());

        install("com.eg.android.AlipayGphone");
        pay.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike the other path, a failed PayTask payment starts no screen; only the toast reports
        // it.
        assertNull(shadowOf(pay).peekNextStartedActivity());
        assertEquals(11, order.get("orderStauts"));

        PayTask.paid = true;
        pay.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        TenantOrderPaySucceedActivity paid = next(pay, TenantOrderPaySucceedActivity.class);
        assertEquals("订单号：" + order.get("orderNum"), text(paid, R.id.tv_pay_orderNum));
        assertEquals("浅草和风公寓", text(paid, R.id.tv_pay_orderName));
        assertEquals(21, order.get("orderStauts"));

        // back on the orders: the unpaid page reloads, without the paid order
        ordersScreen.pause().resume();
        waitUntil(() -> unpaidCount(orders) == 0);
    }
}
