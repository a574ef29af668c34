/*
 * Opens two older order screens directly with hand-made intents under Robolectric. The
 * booking-failed notice is checked for how it formats the extras it is given. Its back key must
 * then start the guest's order list, where an order made with Orders.book is cancelled. The
 * confirmation screen is started with no extras; it must show its title and then finish by itself.
 */
package com.torvivel.order;

import android.content.Intent;
import android.view.KeyEvent;

import com.torvivel.R;
import com.torvivel.ui.activity.LandlordConfirmOrderActivity;
import com.torvivel.ui.activity.TenantOrderLookingFailureActivity;
import com.torvivel.ui.activity.order.TenantOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.order.Orders.book;
import static com.torvivel.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older order screens in the build (nothing in the build starts them): the booking-failed notice, the landlord's confirmation. */
@RunWith(RobolectricTestRunner.class)
public class OlderOrderScreensTest {

    @Test
    public void theBookingFailedNoticeShowsTheOrderAndGoesBackToTheOrders() {
        startServer();
        String landlord = loggedInUser();
        String guest = loggedInUser();
        // A status-12 order ten days out for one night, which the guest's order list later
        // cancels. The notice's own extras do not refer to it.
        book(guest, landlord, 12, 10, 1, 300);
        // type 2 is the case whose reason text the test expects to mention "支付宝". The dates arrive
        // as dotted strings and the guest count as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenantOrderLookingFailureActivity.class)
                .putExtra("type", 2).putExtra("order_num", "TG42").putExtra("order_house_name", "湖边小院")
                .putExtra("in_time", "2030.05.01").putExtra("out_time", "2030.05.03").putExtra("customer", "2");
        TenantOrderLookingFailureActivity notice = Robolectric.buildActivity(TenantOrderLookingFailureActivity.class, intent).setup().get();
        assertEquals("订单号：TG42", text(notice.findViewById(android.R.id.content), R.id.tv_bookingFailure_orderNum));
        // The dotted dates come out as year, month and day in Chinese, joined with " - ".
        assertEquals("2030年05月01日 - 2030年05月03日", text(notice.findViewById(android.R.id.content), R.id.tv_bookingFailure_userInfo));
        assertEquals("2位房客", text(notice.findViewById(android.R.id.content), R.id.tv_bookingFailure_userNum));
        assertTrue(text(notice.findViewById(android.R.id.content), R.id.tv_tenant_bookingFailure_reason).contains("支付宝"));

        // The back key goes to onKeyDown directly, and the notice answers it by starting
        // TenantOrderActivity.
        notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(notice).getNextStartedActivity();
        assertEquals(TenantOrderActivity.class.getName(), back.getComponent().getClassName());
        TenantOrderActivity orders = Robolectric.buildActivity(TenantOrderActivity.class, back).setup().get();
        // The order list's cancel button; the wait ends once any text view in the window reads
        // "已取消".
        orders.findViewById(R.id.tv_cancel).performClick();
        waitUntil(() -> Orders.find(orders.getWindow().getDecorView(), "已取消") != null);
    }

    @Test
    public void theOlderConfirmationShowsItsTitleAndClosesAtTheEndOfTheCountdown() {
        // as the older landlord's order detail starts it once /order/order/confirm answers: no extras
        LandlordConfirmOrderActivity confirm = Robolectric.buildActivity(LandlordConfirmOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LandlordConfirmOrderActivity.class)).setup().visible().get();
        // visible() also attaches the window. No key or click follows, so the screen must finish
        // on its own countdown, which waitUntil waits out.
        assertEquals("订单确认成功", text(confirm.findViewById(android.R.id.content), R.id.tv_title));
        waitUntil(confirm::isFinishing);
    }
}
