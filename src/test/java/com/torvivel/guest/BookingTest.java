/*
 * Drives the booking screens under Robolectric against the local server, which prices orders and
 * keeps them for checking. bookingForm opens a house's details through Guests, waits for its title
 * and taps reserve to reach OrderInfoOkActivity. pickDates and pickGuests fill the form by feeding
 * results back with receiveResult. Robolectric does not pass a finished screen's result to the
 * caller, so the tests do it themselves. Each test registers a new user first, so the orders and
 * coupons it finds on the server are its own. The tests assert both what the screens show and what
 * the server recorded.
 */
package com.torvivel.guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.entity.TenantDetail;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.order.OrderCalendarActivity;
import com.torvivel.ui.activity.order.OrderCouponExplainActivity;
import com.torvivel.ui.activity.order.OrderInfoOkActivity;
import com.torvivel.ui.activity.order.OrderInfoPayActivity;
import com.torvivel.ui.activity.order.OrderWaitOKActivity;
import com.torvivel.ui.activity.order.TenantCouponUseActivity;
import com.torvivel.ui.activity.order.TenantDetailsActivity;
import com.torvivel.ui.activity.order.TenantOrderPriceDetailActivity;
import com.torvivel.ui.activity.personal.PersonalStayPeopleActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.guest.Guests.cell;
import static com.torvivel.guest.Guests.day;
import static com.torvivel.guest.Guests.next;
import static com.torvivel.guest.Guests.tapCell;
import static com.torvivel.guest.HouseSearchTest.latestPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a house from its details: dates, guests, contact and a coupon; the server prices the order. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test, since every test's login goes to this server.
        TestSupport.startServer();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The booking form for the house, opened from its details (login first). */
    static OrderInfoOkActivity bookingForm(String houseId, String title, int in, int out) {
        // in and out are day offsets from today.
        final HouseSearchDetailsActivity details = Guests.details(houseId, in, out);
        // The details arrive asynchronously; the title showing means the house has loaded, so
        // reserve acts on it.
        waitUntil(() -> title.equals(text(details, R.id.tv_title_name)));
        details.findViewById(R.id.btn_now_reserve).performClick();
        return next(details, OrderInfoOkActivity.class);
    }

    /** Picks the stay in the booking calendar, in and out days from today, and hands it back to the form. */
    public static void pickDates(OrderInfoOkActivity form, int in, int out, String loadedPrice) {
        form.findViewById(R.id.re_inout_time).performClick();
        // Peeked, not taken, so next can still start the calendar from it; the same intent later
        // identifies the request that receiveResult answers.
        Intent asked = shadowOf(form).peekNextStartedActivity();
        final OrderCalendarActivity calendar = next(form, OrderCalendarActivity.class);
        final GridView grid = (GridView) calendar.findViewById(R.id.gv_month);
        // the server's calendar has come when the night priced apart shows its price
        waitUntil(() -> loadedPrice == null || cellPrice(grid).contains(loadedPrice));
        tapCell(grid, cell(in));
        tapCell(grid, cell(out));
        calendar.findViewById(R.id.tv_save).performClick();
        // Hands the calendar's result intent to the form's onActivityResult, which takes the
        // chosen dates from it.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
    }

    /**
     * Joins the price text of the grid cells, with a space after each, so contains("450") matches
     * that price anywhere in the month.
     */
    static String cellPrice(GridView grid) {
        StringBuilder prices = new StringBuilder();
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            // Cells whose item id is -1 are skipped.
            if (grid.getAdapter().getItemId(position) != -1) {
                prices.append(((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_price)).getText()).append(' ');
            }
        }
        return prices.toString();
    }

    /** Chooses the guests as the frequent-guests picker hands them back. */
    public static void pickGuests(OrderInfoOkActivity form, PersonalListBean... guests) {
        form.findViewById(R.id.re_stay_people).performClick();
        // Taken from the queue without being built, so the guest picker never runs; only its class
        // is checked.
        Intent asked = shadowOf(form).getNextStartedActivity();
        assertEquals(PersonalStayPeopleActivity.class.getName(), asked.getComponent().getClassName());
        // The guests come back as an ArrayList under the picker's CHECK_LIST key.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra(PersonalStayPeopleActivity.CHECK_LIST, new ArrayList<>(Arrays.asList(guests))));
    }

    @Test
    public void anInstantHouseIsBookedAtTheCalendarPriceLessTheCouponThenGoesOnToPay() {
        String mobile = TestSupport.loggedInUser();
        OrderInfoOkActivity form = bookingForm("92001", "国贸阳光两居", 0, 1);
        // The logged-in user's mobile is filled in for the contact.
        assertEquals(mobile, text(form, R.id.et_phone));
        // Before dates are picked, the form shows the one-night price for offsets 0 to 1.
        assertEquals("380.0", text(form, R.id.tv_payment));

        // two nights: the special 450 and 380
        pickDates(form, 7, 9, "450");
        // Two nights, 450 + 380 = 830.
        assertEquals("830.0", text(form, R.id.tv_payment));
        pickGuests(form, Guests.frequentGuest("张三"));

        // the coupons usable for 830: the stay coupon and the all-purpose one
        waitUntil(() -> text(form, R.id.tv_order_coupon_type).equals("2张可用"));
        form.findViewById(R.id.rel_order_coupon).performClick();
        final View coupons = latestPopup().getContentView();
        final ListView list = (ListView) coupons.findViewById(R.id.lv_order);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Taps the first coupon row, then confirm; 830 - 50 = 780.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_coupon).performClick();
        coupons.findViewById(R.id.tv_affrim).performClick();
        assertEquals("780.0", text(form, R.id.tv_payment));

        ((EditText) form.findViewById(R.id.et_people_name)).setText("张三");
        form.findViewById(R.id.line_pay).performClick();
        // The order is sent asynchronously; the pay screen starts only after the server answers.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        OrderInfoPayActivity pay = next(form, OrderInfoPayActivity.class);
        assertEquals("780", text(pay, R.id.tv_pay_total));

        // Amounts are stored as strings and orderStauts as a number: 11 for this house; the other
        // test expects 1.
        Map<String, Object> order = StandInServer.find("orders", "orderUid", TangoApplication.getUID());
        assertEquals("830", order.get("total"));
        assertEquals("50", order.get("couponAmount"));
        assertEquals("780", order.get("payAmount"));
        assertEquals(11, order.get("orderStauts"));
        assertEquals(day(7), order.get("inTime"));
        assertEquals(day(9), order.get("outTime"));
        // Using a coupon sets its getStatus to "1" on the server.
        assertEquals("1", StandInServer.find("userCoupons", "id", order.get("couponId")).get("getStatus"));
    }

    @Test
    public void aHouseWithoutInstantBookingIsCheckedThenWaitsForTheLandlord() {
        TestSupport.loggedInUser();
        // at least two nights, booked a day ahead
        OrderInfoOkActivity form = bookingForm("92002", "胡同里的合租小院", 1, 2);
        ((EditText) form.findViewById(R.id.et_people_name)).setText("李四");
        // With no guest chosen the form refuses with a toast.
        form.findViewById(R.id.line_pay).performClick();
        assertEquals("请选择入住人", ShadowToast.getTextOfLatestToast());
        PersonalListBean guest = Guests.frequentGuest("李四");
        pickGuests(form, guest);
        form.findViewById(R.id.line_pay).performClick();
        // One night (offsets 1 to 2) is below this house's minimum stay.
        assertEquals("入住天数少于最少入住天数", ShadowToast.getTextOfLatestToast());
        // Two nights, offsets 2 to 4; null because no night needs a loaded price before tapping.
        pickDates(form, 2, 4, null);
        ((EditText) form.findViewById(R.id.et_people_name)).setText("Li");
        // The Latin name "Li" is rejected by the name check.
        form.findViewById(R.id.line_pay).performClick();
        assertEquals("请填写入住人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_people_name)).setText("李四");
        form.findViewById(R.id.line_pay).performClick();
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        // This house does not go to payment: the form opens the order's details with its id
        // instead.
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(TenantDetailsActivity.class.getName(), detail.getComponent().getClassName());
        Map<String, Object> order = StandInServer.find("orders", "id", detail.getStringExtra("tenant_orderId"));
        // Status 1 rather than 11, and 320 to pay for the two nights.
        assertEquals(1, order.get("orderStauts"));
        assertEquals("501", order.get("houseUid"));
        assertEquals("320", order.get("payAmount"));

        // the waiting screen (started by nothing in this generation) with the extras its code reads
        Bundle house = new Bundle();
        // The house model the form was started with becomes the waiting screen's orderhousemodel
        // extra.
        house.putSerializable("orderhousemodel", form.getIntent().getSerializableExtra("houseModel"));
        Intent wait = new Intent(TangoApplication.getContext(), OrderWaitOKActivity.class).putExtras(house)
                .putExtra("ordernum", (String) order.get("orderNum")).putExtra("orderid", (String) order.get("id"))
                .putExtra("orderother", "1位房客").putExtra("isRealtime", false);
        // setup runs the screen up to resumed, so its views are filled from the extras.
        OrderWaitOKActivity waiting = Robolectric.buildActivity(OrderWaitOKActivity.class, wait).setup().get();
        assertEquals("订单号：" + order.get("orderNum"), text(waiting, R.id.tv_order));
        assertEquals("李阿姨", text(waiting, R.id.tv_uname));
        assertEquals("恭喜您，订单已成功提交，请等待房东确认", text(waiting, R.id.tv_text));
        waiting.findViewById(R.id.rl_edit).performClick();
        // The edit row opens the order detail with the same order id.
        assertEquals(order.get("id"), shadowOf(waiting).getNextStartedActivity().getStringExtra("tenant_orderId"));

        // the nights are taken now: the same stay for someone else is refused by the server
        TestSupport.loggedInUser();
        // A second new user asks for the same nights of the same house.
        final OrderInfoOkActivity again = bookingForm("92002", "胡同里的合租小院", 2, 4);
        pickGuests(again, Guests.frequentGuest("王五"));
        ((EditText) again.findViewById(R.id.et_people_name)).setText("王五");
        again.findViewById(R.id.line_pay).performClick();
        waitUntil(() -> "所选日期已被预订或不可预订".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, no screen was started.
        assertEquals(null, shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void theCouponScreenSplitsUsableCouponsAndHandsTheChoiceBack() {
        TestSupport.loggedInUser();
        // A 250 total with no coupon chosen yet.
        Intent intent = new Intent(TangoApplication.getContext(), TenantCouponUseActivity.class)
                .putExtra("totalPrice", 250.0).putExtra("type", "0").putExtra("couponId", "");
        final TenantCouponUseActivity coupons = Robolectric.buildActivity(TenantCouponUseActivity.class, intent).setup().get();
        // the stay coupon needs 300, the all-purpose one 200; the travel coupon is not offered
        waitUntil(() -> text(coupons, R.id.tv_usecoupon_unused_num).equals("(1)"));
        assertEquals("(1)", text(coupons, R.id.tv_usecoupon_expired_num));
        final ListView usable = (ListView) coupons.findViewById(R.id.listview_fragment_coupon);
        waitUntil(() -> usable.getAdapter() != null);
        usable.getAdapter().getView(0, null, usable).findViewById(R.id.ll_coupon).performClick();
        // Choosing a coupon finishes the screen with result code 100.
        assertEquals(100, shadowOf(coupons).getResultCode());
        Map<String, Object> allPurpose = null;
        // Finds this user's type "2" coupon to compare ids; if there are several, the last one
        // wins.
        for (Map<String, Object> coupon : StandInServer.collection("userCoupons")) {
            if (TangoApplication.getUID().equals(coupon.get("uid")) && "2".equals(coupon.get("type"))) {
                allPurpose = coupon;
            }
        }
        assertEquals(allPurpose.get("id"), shadowOf(coupons).getResultIntent().getStringExtra("couponId"));
        // The all-purpose coupon takes 50 off.
        assertEquals("50", shadowOf(coupons).getResultIntent().getStringExtra("couponPrice"));
    }

    @Test
    public void theCouponExplanationAndThePriceDetailOfABookedStay() {
        TestSupport.loggedInUser();
        OrderInfoOkActivity form = bookingForm("92001", "国贸阳光两居", 12, 13);
        // Any label text means the coupon query has answered, so the popup has its data.
        waitUntil(() -> text(form, R.id.tv_order_coupon_type).length() > 0);
        form.findViewById(R.id.rel_order_coupon).performClick();
        // The explanation link in the coupon popup opens OrderCouponExplainActivity.
        latestPopup().getContentView().findViewById(R.id.tv_explain).performClick();
        next(form, OrderCouponExplainActivity.class);

        // Two nights, offsets 12 to 14, neither with its own price to wait for.
        pickDates(form, 12, 14, null);
        pickGuests(form, Guests.frequentGuest("赵六"));
        ((EditText) form.findViewById(R.id.et_people_name)).setText("赵六");
        form.findViewById(R.id.line_pay).performClick();
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        // Found by this test's new user, who has only this order.
        Map<String, Object> order = StandInServer.find("orders", "orderUid", TangoApplication.getUID());

        // the price detail of the order, with its nights as the order detail reads them
        Gson gson = new Gson();
        // The round trip through Gson turns the server's stored maps into OrderDatePrices objects.
        List<TenantDetail.OrderDatePrices> nights = gson.fromJson(gson.toJson(order.get("orderDatePrices")),
                new TypeToken<List<TenantDetail.OrderDatePrices>>() { }.getType());
        Intent intent = new Intent(TangoApplication.getContext(), TenantOrderPriceDetailActivity.class)
                .putExtra("orderDatePrices", new ArrayList<>(nights)).putExtra("total", (String) order.get("total"))
                .putExtra("payAmount", (String) order.get("payAmount"));
        TenantOrderPriceDetailActivity detail = Robolectric.buildActivity(TenantOrderPriceDetailActivity.class, intent).setup().get();
        // No coupon was chosen: 2 × 380 = 760.
        assertTrue(text(detail, R.id.tv_pricedetail_total).endsWith("760"));
        // Each of the two nights is listed at ¥380.
        assertEquals(Arrays.asList("¥380", "¥380"), HouseSearchTest.texts((ListView) detail.findViewById(R.id.lv_pricedetail), R.id.tv_price));
    }
}
