/*
 * Robolectric tests that walk travel bookings end to end against a server started before each
 * test. The path runs through product details, the order form with its calendar, guest and coupon
 * pickers, the payment screens, the pay success screen and the order detail. Products, guests and
 * some orders are created directly through the Travel helpers. Screens are then driven by taps,
 * and each step is checked both on screen and in the server's travelOrders and userCoupons
 * records. Payment outcomes come from the static paid flags on PayTask and WXAPIFactory; unpaid()
 * resets both after every test so that one test's payment cannot carry over into the next.
 */
package com.torvivel.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torvivel.R;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.order.TenantCouponUseActivity;
import com.torvivel.ui.activity.order.TravelOrderDetailsActivity;
import com.torvivel.ui.activity.personal.PersonalStayPeopleActivity;
import com.torvivel.ui.activity.travel.TravelActivityPaymentActivity;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.ui.activity.travel.TravelHigoOrderActivity;
import com.torvivel.ui.activity.travel.TravelLinePaymentActivity;
import com.torvivel.ui.activity.travel.TravelLocalActivityOrderActivity;
import com.torvivel.ui.activity.travel.TravelPaySuccessfulActivity;
import com.torvivel.utils.DateUtils;
import com.torvivel.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.travel.Travel.bookRoute;
import static com.torvivel.travel.Travel.day;
import static com.torvivel.travel.Travel.guest;
import static com.torvivel.travel.Travel.installed;
import static com.torvivel.travel.Travel.newProduct;
import static com.torvivel.travel.Travel.next;
import static com.torvivel.travel.Travel.open;
import static com.torvivel.travel.Travel.pickDay;
import static com.torvivel.travel.Travel.tapDialog;
import static com.torvivel.travel.Travel.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a route or a local activity, paying for it, and the success screen that opens the order. */
@RunWith(RobolectricTestRunner.class)
public class TravelBookingTest {
    /**
     * The application context, used to build intents and to read the strings compared on screen.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        startServer();
    }

    @After
    public void unpaid() {
        PayTask.paid = false;
        WXAPIFactory.paid = false;
    }

    private static Map<String, Object> order(String orderNo) {
        // Looks the record up at call time, so each call sees the order's current orderState.
        return StandInServer.find("travelOrders", "orderNo", orderNo);
    }

    /** The details of a product as a list builds them, once loaded. */
    private TravelDetailsActivity details(String id, int from) {
        // from tells the screen the kind of product: these tests pass 1 for routes and 2 for local
        // activities.
        Intent intent = new Intent(context, TravelDetailsActivity.class).putExtra("Id", id).putExtra("from", from).putExtra("date", "");
        TravelDetailsActivity details = open(TravelDetailsActivity.class, intent);
        // The price label stays empty until the details have loaded.
        waitUntil(() -> !text(details, R.id.tv_tp_price).isEmpty());
        return details;
    }

    /** In the frequent guests that host started for a result, ticks the first count of them and saves. */
    private static void pickGuests(Activity host, int count) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The plain started entry is drained too, so a later next(host, ...) sees only what the
        // form starts after this.
        shadowOf(host).getNextStartedActivity();
        PersonalStayPeopleActivity guests = open(PersonalStayPeopleActivity.class, started.intent);
        ListView list = (ListView) guests.findViewById(R.id.list_used_stay);
        // Waits until at least count guests are listed, so every tap below finds a row.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
        for (int i = 0; i < count; i++) {
            // Each tap goes to the parent view of a freshly built row, ticking guests 0 to count-1
            // in list order.
            list.getAdapter().getView(i, null, list).findViewById(R.id.parent).performClick();
        }
        guests.findViewById(R.id.btn_save).performClick();
        shadowOf(host).receiveResult(started.intent, shadowOf(guests).getResultCode(), shadowOf(guests).getResultIntent());
        waitUntil(() -> true);
    }

    /** In the coupon screen that host started for a result, taps the first usable coupon and goes back. */
    private static void pickCoupon(Activity host) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        TenantCouponUseActivity coupons = open(TenantCouponUseActivity.class, started.intent);
        // The list view exists only once the coupons have loaded, so it is looked up again after
        // the wait.
        waitUntil(() -> coupons.findViewById(R.id.listview_fragment_coupon) != null);
        ListView list = (ListView) coupons.findViewById(R.id.listview_fragment_coupon);
        // Row 0 is taken as the first usable coupon, and the left title button then leaves with it
        // as the result.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_coupon).performClick();
        coupons.findViewById(R.id.tv_left).performClick();
        shadowOf(host).receiveResult(started.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        waitUntil(() -> true);
    }

    private static void fillContact(Activity form) {
        ((EditText) form.findViewById(R.id.tv_travellineorde_name)).setText("王五");
        ((EditText) form.findViewById(R.id.tv_travellineorde_phonenumber)).setText("13900001111");
        // Both booking forms share these ids: name and phone are typed in, then the read mark is
        // tapped.
        form.findViewById(R.id.im_travelhigoorder_read).performClick();
    }

    @Test
    public void aRouteIsBookedForTheCalendarsDayWithTravellersAndACoupon() throws Exception {
        // loggedInUser returns a mobile number, which is turned into the uid later used to find
        // the order.
        String uid = uidOf(loggedInUser());
        // Three guests are created so that three travellers can be ticked, matching the two adults
        // and one child after the plus taps below.
        guest("张三", "110101199001011234");
        guest("李四", "110101199202021234");
        guest("小明", "110101201503031234");
        String route = newProduct("higos", "测试线路甲", 1000, 20, "13800000900");
        TravelDetailsActivity details = details(route, 1);
        assertEquals("¥1000", text(details, R.id.tv_tp_price));
        details.findViewById(R.id.rl_tp_appointment).performClick();
        TravelHigoOrderActivity form = next(details, TravelHigoOrderActivity.class);
        // The form opens on tomorrow, formatted by DateUtils.getStringDate1, before the calendar
        // changes the date.
        assertEquals(DateUtils.getStringDate1(day(1)), text(form, R.id.tv_travellineorde_date));

        form.findViewById(R.id.rl_travellineorde_date).performClick();
        pickDay(form, day(3));
        assertEquals(DateUtils.getStringDate1(day(3)), text(form, R.id.tv_travellineorde_date));
        form.findViewById(R.id.bt_travellineorde_plus_adult).performClick();
        form.findViewById(R.id.bt_travellineorde_plus_children).performClick();
        // The total is 2 adults at 1000 plus 1 child at the halved child price of 500: 2000 + 500
        // = 2500.0.
        assertEquals("¥2500.0", text(form, R.id.tv_travellineorde_money));
        form.findViewById(R.id.ll_travelhigooorder_addacontact).performClick();
        pickGuests(form, 3);
        assertEquals(3, form.getContactsInfo().size());
        form.findViewById(R.id.rl_travellineorde_coupon).performClick();
        pickCoupon(form);
        // The first coupon takes 100 off, which the form shows as "-100".
        assertEquals("-100", text(form, R.id.tv_travellineorde_coupons_price));
        fillContact(form);
        form.findViewById(R.id.tv_travellineorde_payment).performClick();

        TravelLinePaymentActivity payment = next(form, TravelLinePaymentActivity.class);
        // The payment screen shows the total less the coupon, 2500 - 100 = 2400, with no decimals.
        assertEquals("¥2400", text(payment, R.id.tv_linepay_copewith));
        assertEquals("2   成人   1  儿童", text(payment, R.id.tv_linepay_enrollment));
        Map<String, Object> order = order(lastOrderNo(uid));
        // The new, unpaid order is stored with orderState "11"; activityDate is the picked day's
        // midnight as a string, and getStatus "1" on the coupon shows that the order used it.
        assertEquals("11", order.get("orderState"));
        assertEquals(String.valueOf(day(3)), order.get("activityDate"));
        assertEquals(3, ((List<?>) order.get("userInfos")).size());
        assertEquals("1", String.valueOf(StandInServer.find("userCoupons", "id", order.get("couponId")).get("getStatus")));
    }

    @Test
    public void aCouponClearedByAHeadcountChangeIsNotSpent() throws Exception {
        String uid = uidOf(loggedInUser());
        guest("张三", "110101199001011234");
        guest("李四", "110101199202021234");
        guest("小明", "110101201503031234");
        String route = newProduct("higos", "测试线路乙", 1000, 20, "13800000901");
        TravelDetailsActivity details = details(route, 1);
        details.findViewById(R.id.rl_tp_appointment).performClick();
        TravelHigoOrderActivity form = next(details, TravelHigoOrderActivity.class);
        form.findViewById(R.id.bt_travellineorde_plus_adult).performClick();
        form.findViewById(R.id.bt_travellineorde_plus_children).performClick();
        form.findViewById(R.id.ll_travelhigooorder_addacontact).performClick();
        pickGuests(form, 3);
        form.findViewById(R.id.rl_travellineorde_coupon).performClick();
        pickCoupon(form);
        assertEquals("-100", text(form, R.id.tv_travellineorde_coupons_price));
        // a headcount change clears the coupon; the same headcount again is paid in full
        form.findViewById(R.id.bt_travellineorde_plus_adult).performClick();
        form.findViewById(R.id.bt_travellineorde_reduce_adult).performClick();
        assertEquals("¥2500.0", text(form, R.id.tv_travellineorde_money));
        fillContact(form);
        form.findViewById(R.id.tv_travellineorde_payment).performClick();

        TravelLinePaymentActivity payment = next(form, TravelLinePaymentActivity.class);
        assertEquals("¥2500", text(payment, R.id.tv_linepay_copewith));
        // getOrDefault turns a missing couponId into "", so the check passes whether the field is
        // absent or empty.
        assertEquals("", String.valueOf(order(lastOrderNo(uid)).getOrDefault("couponId", "")));
    }

    @Test
    public void aLocalActivityIsBookedAndPaidWithAlipayThenTheSuccessScreenOpensIt() throws Exception {
        loggedInUser();
        String activity = newProduct("activities", "测试活动乙", 150, 10, "13800000900");
        TravelDetailsActivity details = details(activity, 2);
        details.findViewById(R.id.rl_tp_appointment).performClick();
        TravelLocalActivityOrderActivity form = next(details, TravelLocalActivityOrderActivity.class);
        form.findViewById(R.id.rl_travellineorde_date).performClick();
        pickDay(form, day(2));
        form.findViewById(R.id.bt_travellineorde_plus_adult).performClick();
        // One adult at the start plus one from the tap makes 2 at 150, which is 300.0.
        assertEquals("¥300.0", text(form, R.id.tv_travellineorde_money));
        assertTrue(text(form, R.id.tv_travellineordeadult_price).startsWith("150"));
        fillContact(form);
        form.findViewById(R.id.tv_travellineorde_payment).performClick();

        TravelActivityPaymentActivity payment = next(form, TravelActivityPaymentActivity.class);
        assertEquals("¥300", text(payment, R.id.tv_money));
        // Alipay has to appear installed before it can be chosen; with PayTask.paid still false,
        // the first attempt ends with the pay_failure toast.
        installed("com.eg.android.AlipayGphone");
        payment.findViewById(R.id.rl_zhifubao).performClick();
        payment.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> context.getString(R.string.pay_failure).equals(ShadowToast.getTextOfLatestToast()));

        // With the flag set, paying again makes the screen finish and start the success screen.
        PayTask.paid = true;
        payment.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> payment.isFinishing());
        TravelPaySuccessfulActivity success = next(payment, TravelPaySuccessfulActivity.class);
        // The order number is the label with the order_orderNum prefix removed.
        String orderNo = text(success, R.id.tv_order_number).replace(context.getString(R.string.order_orderNum), "");
        // After payment the server holds "31", where an unpaid order holds "11".
        assertEquals("31", order(orderNo).get("orderState"));
        success.findViewById(R.id.rl_pay_successful).performClick();
        TravelOrderDetailsActivity detail = next(success, TravelOrderDetailsActivity.class);
        waitUntil(() -> context.getString(R.string.landlord_affirm).equals(text(detail, R.id.tv_travelorderdetails_state)));
        assertEquals(orderNo, text(detail, R.id.tv_travelorderdetails_id));
        // "2" is the two adults booked on the form.
        assertEquals("2   个人", text(detail, R.id.tv_travelorder_anmu));
    }

    @Test
    public void anUnpaidOrderIsPaidFromItsDetailAndWeChatWithoutTheAppSaysSo() throws Exception {
        loggedInUser();
        String traveller = guest("张三", "110101199001011234");
        String route = newProduct("higos", "测试线路丙", 800, 10, "13800000900");
        // The order is booked through the request layer with 1 adult and this one guest, skipping
        // the form; oid opens its detail and orderNo identifies it on the server.
        JSONObject booked = bookRoute(route, 1, traveller);
        Intent intent = new Intent(context, TravelOrderDetailsActivity.class).putExtra("id", booked.getString("oid")).putExtra("type", "3");
        // The controller is kept so that the detail can be paused and resumed later in the test.
        ActivityController<TravelOrderDetailsActivity> screen = Robolectric.buildActivity(TravelOrderDetailsActivity.class, intent).setup();
        TravelOrderDetailsActivity detail = screen.get();
        waitUntil(() -> context.getString(R.string.tobepaid).equals(text(detail, R.id.tv_travelorderdetails_state)));
        detail.findViewById(R.id.tv_travelorderdetails_pay).performClick();
        TravelLinePaymentActivity payment = next(detail, TravelLinePaymentActivity.class);
        // One adult at 800.
        assertEquals("¥800", text(payment, R.id.tv_paytoal));
        payment.findViewById(R.id.tv_pay).performClick();
        // Without rl_zhifubao tapped, the payment goes to WeChat, and with no WeChat app
        // registered through installed() the screen only shows its toast.
        waitUntil(() -> "您还没有微信客户端，请先安装!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("11", order(booked.getString("orderNo")).get("orderState"));

        // back to the detail, then pay again: one traveller each time
        payment.findViewById(R.id.tv_left).performClick();
        // Leaving the payment screen asks for confirmation, and the register_ok button gives it.
        tapDialog(context.getString(R.string.register_ok));
        // Pausing and resuming makes the detail reload; it must still list exactly one traveller
        // after the failed attempt.
        screen.pause().resume();
        waitUntil(() -> true);
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_add)).getChildCount());
        detail.findViewById(R.id.tv_travelorderdetails_pay).performClick();
        TravelLinePaymentActivity again = next(detail, TravelLinePaymentActivity.class);
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.tv_linepay_travelinformation)).getChildCount());

        installed("com.eg.android.AlipayGphone");
        PayTask.paid = true;
        again.findViewById(R.id.rl_zhifubao).performClick();
        again.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> again.isFinishing());
        TravelPaySuccessfulActivity success = next(again, TravelPaySuccessfulActivity.class);
        success.findViewById(R.id.rl_pay_successful).performClick();
        TravelOrderDetailsActivity paid = next(success, TravelOrderDetailsActivity.class);
        waitUntil(() -> context.getString(R.string.landlord_affirm).equals(text(paid, R.id.tv_travelorderdetails_state)));
        assertEquals(booked.getString("orderNo"), text(paid, R.id.tv_travelorderdetails_id));
    }

    @Test
    public void aRoutePaidByWeChatGoesOnToTheSuccessScreenWhenThePaymentScreenShowsAgain() throws Exception {
        loggedInUser();
        JSONObject booked = bookRoute(newProduct("higos", "测试线路丁", 600, 10, "13800000900"), 1, guest("张三", "110101199001011234"));
        Intent intent = new Intent(context, TravelOrderDetailsActivity.class).putExtra("id", booked.getString("oid")).putExtra("type", "3");
        TravelOrderDetailsActivity detail = open(TravelOrderDetailsActivity.class, intent);
        waitUntil(() -> context.getString(R.string.tobepaid).equals(text(detail, R.id.tv_travelorderdetails_state)));
        detail.findViewById(R.id.tv_travelorderdetails_pay).performClick();
        ActivityController<TravelLinePaymentActivity> screen = Robolectric.buildActivity(TravelLinePaymentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        TravelLinePaymentActivity payment = screen.get();
        waitUntil(() -> !text(payment, R.id.tv_paytoal).isEmpty());
        installed("com.tencent.mm");
        WXAPIFactory.paid = true;
        payment.findViewById(R.id.tv_pay).performClick();
        // The payment screen is paused and stopped while WeChat's result screen is shown; that
        // screen is already finishing when built.
        screen.pause().stop();
        WXPayEntryActivity result = next(payment, WXPayEntryActivity.class);
        assertTrue(result.isFinishing());

        screen.restart().start().resume();
        // After the restart, the main looper is idled for 2 seconds of looper time, so delayed
        // work can run before the success screen is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TravelPaySuccessfulActivity success = next(payment, TravelPaySuccessfulActivity.class);
        assertEquals(context.getString(R.string.order_orderNum) + booked.getString("orderNo"), text(success, R.id.tv_order_number));
    }

    private static String uidOf(String mobile) {
        // Finds the uid that the users collection holds for this mobile number.
        return (String) StandInServer.find("users", "mobile", mobile).get("uid");
    }

    private static String lastOrderNo(String uid) {
        List<Map<String, Object>> orders = StandInServer.collection("travelOrders");
        // The scan runs from the end, so the newest order of this uid wins; the result is "" when
        // the uid has no order.
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (uid.equals(orders.get(i).get("uid"))) {
                return (String) orders.get(i).get("orderNo");
            }
        }
        return "";
    }
}
