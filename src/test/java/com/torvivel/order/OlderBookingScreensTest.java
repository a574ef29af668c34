/*
 * Runs the app's older booking, order-list, collection and travel H5 screens under Robolectric,
 * each opened with the intent its caller builds. From these screens the tests reach
 * OrderInfoPayActivity and the pay-success screens. Setup starts the server and logs one user in.
 * The tests then either seed records straight into StandInServer collections or book through the
 * forms, and check the shown text and the stored record. Alipay is made resolvable with
 * installAlipay, and the static PayTask.paid flag decides whether a payment succeeds. That flag
 * and the saved UserInfo rows outlive a test, so the @After method resets both.
 */
package com.torvivel.order;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.HouseInfo;
import com.torvivel.entity.UserInfo;
import com.torvivel.guest.BookingTest;
import com.torvivel.guest.Guests;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.StartTest;
import com.torvivel.ui.activity.MyCollectActivity;
import com.torvivel.ui.activity.MyOrderActivity;
import com.torvivel.ui.activity.OrderInfoActivity;
import com.torvivel.ui.activity.SearchHouseDetailsActivity;
import com.torvivel.ui.activity.TicketH5Activity;
import com.torvivel.ui.activity.TravelH5PaySuccessActivity;
import com.torvivel.ui.activity.TravelH5TwoActivity;
import com.torvivel.ui.activity.order.OrderInfoOkActivity;
import com.torvivel.ui.activity.order.OrderInfoPayActivity;
import com.torvivel.ui.activity.order.TenantOrderPaySucceedActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.order.Orders.DAY;
import static com.torvivel.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older booking, order and collection screens, each opened as its older caller opens it; they book and pay through the built order screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderBookingScreensTest {
    private String mobile;
    private String uid;

    @Before
    public void setUp() {
        startServer();
        mobile = loggedInUser();
        // Read after loggedInUser so it holds the uid of the user just logged in; seeded records
        // and server lookups key on it.
        uid = TangoApplication.getUID();
    }

    @After
    public void unpaidAndSignedOutOfTheOlderScreens() throws Exception {
        // PayTask.paid is static, so a test that sets it true would otherwise make payments in
        // later tests succeed.
        PayTask.paid = false;
        // Removes the UserInfo row a test may save into the xUtils database, which is not cleared
        // between tests.
        x.getDb(DBUtils.getDaoConfig()).delete(UserInfo.class);
    }

    /** Alipay is on the device: its launcher entry resolves. */
    public static void installAlipay() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.eg.android.AlipayGphone";
        launcher.activityInfo.name = "Launcher";
        // Registers a launcher ResolveInfo for an Intent aimed at the Alipay package, so a
        // package-manager query for that launcher intent resolves as if the app were installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.eg.android.AlipayGphone"), launcher);
    }

    /** Books one night from the day, days from today, for 张三 on the booking form; returns the pay screen it opens. */
    public static OrderInfoPayActivity book(OrderInfoOkActivity form, int day) {
        // Picks check-in on the given day and check-out one day later, which makes a one-night
        // stay.
        BookingTest.pickDates(form, day, day + 1, null);
        BookingTest.pickGuests(form, Guests.frequentGuest("张三"));
        ((EditText) form.findViewById(R.id.et_people_name)).setText("张三");
        form.findViewById(R.id.line_pay).performClick();
        // The pay screen starts only after the server accepts the booking, so the test waits for a
        // started activity before building it.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        return StartTest.next(form, OrderInfoPayActivity.class);
    }

    private static String shown(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String date(int days) {
        // Formats the date that many days from now in the default time zone; for example, date(30)
        // and date(32) give a two-night span.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * DAY));
    }

    @Test
    public void theOldestOrderFormBooksForTheVerifiedUserAndAlipayLeavesTheOrderUnpaid() throws Exception {
        // the user as the older sign-in stored it, verified by name and ID number
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setAccount(mobile);
        user.setName("张三");
        user.setNumber("110101199001011234");
        // The older order form takes the guest's real name from this stored user, as the
        // reallyName check on the created order shows.
        x.getDb(DBUtils.getDaoConfig()).saveOrUpdate(user);
        // Parsed with org.json's lenient syntax, so unquoted keys and single-quoted values are
        // accepted.
        HouseInfo house = HouseInfo.fromJson(new JSONObject("{house_id: '92003', uid: '502', title: '外滩江景三居', price: '680',"
                + " city: '上海', area: '黄浦区', apartments_shi: '3', apartments_ting: '2'}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("houseInfo", house)
                .putExtra("days", 2).putExtra("inDate", date(30)).putExtra("outDate", date(32));
        OrderInfoActivity form = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        // The expected ¥1360 is the house price 680 times the 2 days passed in the intent.
        assertEquals("¥1360", shown(form, R.id.tv_payment));

        form.findViewById(R.id.line_pay).performClick();
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        OrderInfoPayActivity pay = StartTest.next(form, OrderInfoPayActivity.class);
        // Looks up the order the form just created by the current user's uid.
        Map<String, Object> order = StandInServer.find("orders", "orderUid", uid);
        assertEquals("1360", order.get("payAmount"));
        assertEquals("张三", order.get("reallyName"));
        assertEquals("外滩江景三居", shown(pay, R.id.tv_pay_title));
        assertEquals("1360", shown(pay, R.id.tv_pay_total));
        assertEquals("共2晚", shown(pay, R.id.tv_day_total));

        installAlipay();
        pay.findViewById(R.id.tv_pay).performClick();
        // With PayTask.paid left false, paying ends in the 支付失败 (payment failed) toast. No success
        // screen starts and the order keeps status 11.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(pay).peekNextStartedActivity());
        assertEquals(11, order.get("orderStauts"));
    }

    @Test
    public void theOlderOrderListShowsTheUsersOrdersAndPaysOne() {
        // The landlord is the server's existing user with uid 501, looked up to get its mobile
        // number.
        String landlord = (String) StandInServer.find("users", "uid", "501").get("mobile");
        Orders.book(mobile, landlord, 1, 40, 1, 200);
        Map<String, Object> unpaid = Orders.book(mobile, landlord, 11, 41, 2, 300);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.lv_myOrder);
        // Counts data rows only, since the list's header and footer views are included in the
        // adapter count.
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        List<View> rows = Orders.rows(list);
        // The order booked second is expected in row 0, above the earlier one.
        assertEquals(unpaid.get("houseTitle"), text(rows.get(0), R.id.tv_myorder_title));
        assertEquals("待付款", text(rows.get(0), R.id.tv_myorder_state));
        assertEquals("¥600", text(rows.get(0), R.id.tv_myorder_price));
        assertEquals("待确认", text(rows.get(1), R.id.tv_myorder_state));

        // The row's reserve button opens the pay screen for that order.
        rows.get(0).findViewById(R.id.bt_myorder_reserve).performClick();
        OrderInfoPayActivity pay = StartTest.next(orders, OrderInfoPayActivity.class);
        assertEquals("600", shown(pay, R.id.tv_pay_total));
        assertEquals("共2晚", shown(pay, R.id.tv_day_total));
        installAlipay();
        // Setting this flag makes the next payment succeed: the success screen opens and the
        // order's status becomes 21.
        PayTask.paid = true;
        pay.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        StartTest.next(pay, TenantOrderPaySucceedActivity.class);
        assertEquals(21, unpaid.get("orderStauts"));
    }

    @Test
    public void theOlderHouseDetailsBookIntoTheBuiltOrderScreens() {
        // as the older collections list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHouseDetailsActivity.class).putExtra("houseId", "92008");
        SearchHouseDetailsActivity details = Robolectric.buildActivity(SearchHouseDetailsActivity.class, intent).setup().get();
        // The details load from the server by houseId; the title appearing marks the load as
        // finished.
        waitUntil(() -> "海棠湾海景房".equals(shown(details, R.id.tv_title_name)));
        assertEquals("¥880起/晚", shown(details, R.id.tv_price));

        details.findViewById(R.id.btn_now_reserve).performClick();
        OrderInfoOkActivity form = StartTest.next(details, OrderInfoOkActivity.class);
        assertEquals("海棠湾海景房", shown(form, R.id.txt_title));
        // the guest may be picked before the dates
        BookingTest.pickGuests(form, Guests.frequentGuest("张三"));
        OrderInfoPayActivity pay = book(form, 33);
        // Booking one night gives a total of 880, the house's nightly price.
        assertEquals("880", shown(pay, R.id.tv_pay_total));
        assertEquals("92008", StandInServer.find("orders", "orderUid", uid).get("houseId"));
    }

    @Test
    public void theCollectionsListShowsTheSavedHousesAndOpensTheOlderDetails() {
        Map<String, Object> saved = new LinkedHashMap<>();
        // Seeds a collection entry straight into the server, linking the user to house 92003, the
        // house the list must show.
        saved.put("id", StandInServer.nextId());
        saved.put("uid", uid);
        saved.put("objId", "92003");
        saved.put("type", "1");
        StandInServer.collection("collections").add(saved);
        MyCollectActivity collections = Robolectric.buildActivity(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class)).setup().get();
        ListView list = (ListView) collections.findViewById(R.id.lv_search);
        waitUntil(() -> list.getAdapter() != null && Orders.rows(list).size() == 1);
        View row = Orders.rows(list).get(0);
        assertEquals("外滩江景三居", text(row, R.id.house_name));
        assertEquals("¥680/晚", text(row, R.id.house_price));

        // Clicking a saved house must open the older details screen, keyed by the collected objId.
        row.performClick();
        Intent opened = shadowOf(collections).getNextStartedActivity();
        assertEquals(SearchHouseDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("92003", opened.getStringExtra("houseId"));
    }

    /** The user's unpaid travel order of the type (as the H5 page books one). */
    private Map<String, Object> travelOrder(String type, String name, String payAmount) {
        // Builds an unpaid travel order record in the travelOrders collection. Here state is a
        // String, so the tests compare against "11" and "31", not ints.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", StandInServer.nextId());
        order.put("orderNo", "T" + order.get("id"));
        order.put("type", type);
        order.put("uid", uid);
        order.put("travelName", name);
        order.put("payAmount", payAmount);
        order.put("orderState", "11");
        StandInServer.collection("travelOrders").add(order);
        return order;
    }

    /** The H5 screen's pay button, and the pay screen it opens. */
    private static OrderInfoPayActivity payFrom(Class<? extends Activity> screen, String title) {
        // This is the app's entity ActivityInfo, written out in full because
        // android.content.pm.ActivityInfo is imported. It is parsed leniently by Gson from
        // single-quoted JSON.
        com.torvivel.entity.ActivityInfo page = new Gson().fromJson("{title: '" + title + "', url: 'http://www.travel-app.example/h5', tour_id: '1'}",
                com.torvivel.entity.ActivityInfo.class);
        Activity h5 = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ActivityInfo", page)).setup().get();
        h5.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> shadowOf(h5).peekNextStartedActivity() != null);
        return StartTest.next(h5, OrderInfoPayActivity.class);
    }

    @Test
    public void theTicketAndTravelPagesPayTheUsersLatestUnpaidOrderOfTheirKind() {
        Map<String, Object> ticket = travelOrder("2", "古城夜游门票", "120");
        Map<String, Object> route = travelOrder("3", "丽江古城三日游", "1080");
        OrderInfoPayActivity pay = payFrom(TicketH5Activity.class, "古城夜游");
        // The pay screen takes its title and total from the matching travel order, not from the H5
        // page title.
        assertEquals("古城夜游门票", shown(pay, R.id.tv_pay_title));
        assertEquals("120", shown(pay, R.id.tv_pay_total));
        installAlipay();
        pay.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("11", ticket.get("orderState"));

        // The same pay screen is reused. With the flag now true, a second tap succeeds and the
        // ticket's state moves from "11" to "31".
        PayTask.paid = true;
        pay.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        TravelH5PaySuccessActivity paid = StartTest.next(pay, TravelH5PaySuccessActivity.class);
        assertEquals("您可直接刷身份证入园，", shown(paid, R.id.tv_note));
        assertEquals("31", ticket.get("orderState"));

        OrderInfoPayActivity travel = payFrom(TravelH5TwoActivity.class, "古城三日游");
        assertEquals("丽江古城三日游", shown(travel, R.id.tv_pay_title));
        assertEquals("1080", shown(travel, R.id.tv_pay_total));
        // Alipay was installed and PayTask.paid set earlier in this same test, so the route
        // payment succeeds without repeating that setup.
        travel.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> shadowOf(travel).peekNextStartedActivity() != null);
        StartTest.next(travel, TravelH5PaySuccessActivity.class);
        assertEquals("31", route.get("orderState"));
    }
}
