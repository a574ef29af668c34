/*
 * Drives the travel booking rules through real activities under Robolectric, against the
 * StandInServer that startServer brings up before each test. The private helpers chain into one
 * path: details opens a route's details screen and waits for its price, form taps the appointment
 * row to reach the order form, pickGuests fills the travellers through the guest picker's result,
 * and contact fills the contact fields. Tests switch the signed-in user with loggedInUser and
 * logIn, then check toasts, texts and visibility on screen together with the records in the
 * server's collections. Direct edits of server records are wrapped in a synchronized block on the
 * object stored under the system property "com.torvivel.standin.state".
 */
package com.torvivel.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.TravelH5PaySuccessActivity;
import com.torvivel.ui.activity.personal.PersonalStayPeopleActivity;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.ui.activity.travel.TravelCalenderActivity;
import com.torvivel.ui.activity.travel.TravelHigoOrderActivity;
import com.torvivel.ui.activity.travel.TravelMasterOrderDetailsActivity;
import com.torvivel.ui.activity.travel.TravelMyMasterActivity;
import com.torvivel.ui.activity.travel.TravelPageActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.torvivel.TestSupport.dropAppCalls;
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
import static com.torvivel.travel.Travel.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Travel rules: stock, the order form's checks, login, the expert's refusals, the older screens. */
@RunWith(RobolectricTestRunner.class)
public class TravelRulesTest {
    /**
     * Application context, used to build the intents and to read string resources that are
     * compared with toasts and view texts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, so every test talks to a running server whatever the previous
        // test left behind.
        startServer();
    }

    private TravelDetailsActivity details(String route) {
        // The route id goes under "Id", with "from" set to 1 and an empty "date", which is how
        // this screen is opened here.
        Intent intent = new Intent(context, TravelDetailsActivity.class).putExtra("Id", route).putExtra("from", 1).putExtra("date", "");
        TravelDetailsActivity details = open(TravelDetailsActivity.class, intent);
        // The price text is empty until the details reply has been shown, so waiting on it keeps
        // later reads and clicks from acting on a blank layout.
        waitUntil(() -> !text(details, R.id.tv_tp_price).isEmpty());
        return details;
    }

    private TravelHigoOrderActivity form(String route) {
        TravelDetailsActivity details = details(route);
        // The appointment row starts the order form; next asserts that the started intent targets
        // TravelHigoOrderActivity and builds that activity from it.
        details.findViewById(R.id.rl_tp_appointment).performClick();
        return next(details, TravelHigoOrderActivity.class);
    }

    /** Ticks the first count frequent guests in the picker that the form started, and saves. */
    private static void pickGuests(Activity form, int count) {
        form.findViewById(R.id.ll_travelhigooorder_addacontact).performClick();
        // The for-result record is kept because its intent is needed twice: to build the picker
        // and to route the picker's result back to the form.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // Robolectric records a start for result in its plain started-activity queue as well;
        // taking it from there too means the later assertNull(peekNextStartedActivity) checks see
        // only starts made after the picker.
        shadowOf(form).getNextStartedActivity();
        PersonalStayPeopleActivity guests = open(PersonalStayPeopleActivity.class, started.intent);
        ListView list = (ListView) guests.findViewById(R.id.list_used_stay);
        // The picker fills its list from the server, so the loop waits until the adapter exists
        // and holds at least count rows; with fewer saved guests the condition stays false.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
        for (int i = 0; i < count; i++) {
            // Each row is built by the adapter with no recycled view, and its R.id.parent view is
            // clicked, so the tick goes through the row's own click handling.
            list.getAdapter().getView(i, null, list).findViewById(R.id.parent).performClick();
        }
        guests.findViewById(R.id.btn_save).performClick();
        // The picker and the form are separate Robolectric activities, so the saved result is
        // handed to the form by hand, with the code and intent the picker set on save.
        shadowOf(form).receiveResult(started.intent, shadowOf(guests).getResultCode(), shadowOf(guests).getResultIntent());
        waitUntil(() -> true);
    }

    private static void contact(Activity form) {
        ((EditText) form.findViewById(R.id.tv_travellineorde_name)).setText("王五");
        ((EditText) form.findViewById(R.id.tv_travellineorde_phonenumber)).setText("13900001111");
    }

    private static boolean hasOrder(String route) {
        // True when any travelOrders record carries this route id in its tid field.
        return StandInServer.find("travelOrders", "tid", route) != null;
    }

    @Test
    public void aDaySoldOutWhileTheFormIsOpenIsAnsweredSoldOut() {
        // The route is made with 1 as its fourth argument; the test depends on that single place
        // for the day being taken by someone else.
        String route = newProduct("higos", "抢手线路", 900, 1, "13800000900");
        // Keeps this user's login so that the first user can be signed back in after another user
        // books.
        String me = loggedInUser();
        guest("张三", "110101199001011234");
        TravelHigoOrderActivity form = form(route);
        pickGuests(form, 1);
        contact(form);
        // Ticks the terms box, so that the only reason left for refusal is the sold-out day.
        form.findViewById(R.id.im_travelhigoorder_read).performClick();

        // someone else takes the last place of that day meanwhile
        loggedInUser();
        // The second user books the one place on the same route while the first user's form stays
        // open with its earlier data.
        bookRoute(route, 1, guest("李四", "110101199202021234"));
        logIn(me);
        form.findViewById(R.id.tv_travellineorde_payment).performClick();
        // The sold-out toast comes after a server reply, so the check waits for it rather than
        // reading it straight after the click.
        waitUntil(() -> "该日期已售光，请选择其他日期。".equals(ShadowToast.getTextOfLatestToast()));
        // No payment screen was started, and the single order on the route is the other user's, so
        // the refused form created nothing.
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertEquals(1, StandInServer.collection("travelOrders").stream().filter(order -> route.equals(order.get("tid"))).count());
    }

    @Test
    public void aPriceCalendarOfEitherKindTheNetworkDropsSaysSoAndStopsLoading() {
        String route = newProduct("higos", "断网线路", 800, 10, "13800000900");
        // Runs the same check for both calendar types, 0 and 1.
        for (int type = 0; type <= 1; type++) {
            // Clears the toast of the previous pass, so that the second pass can't succeed on the
            // first pass's toast.
            ShadowToast.reset();
            Intent intent = new Intent(context, TravelCalenderActivity.class).putExtra("type", type).putExtra("id", route);
            synchronized (System.getProperties().get("com.torvivel.standin.state")) {
                // Both steps run while holding the lock that guards the server's state, so the
                // request the calendar sends during setup is dropped before the server can serve
                // it.
                Robolectric.buildActivity(TravelCalenderActivity.class, intent).setup();
                dropAppCalls();
            }
            waitUntil(() -> context.getString(R.string.onfailure_msg).equals(ShadowToast.getTextOfLatestToast()));
            // The calendar's loading dialog is closed once the failure has been reported.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void theFormAsksForAsManyTravellersAsPeopleAndForTheTermsBeforeSending() {
        String route = newProduct("higos", "核对线路", 700, 10, "13800000900");
        loggedInUser();
        guest("张三", "110101199001011234");
        TravelHigoOrderActivity form = form(route);
        // Adding an adult gives two people with only one guest picked, so the form refuses with
        // the numberof message.
        form.findViewById(R.id.bt_travellineorde_plus_adult).performClick();
        pickGuests(form, 1);
        contact(form);
        form.findViewById(R.id.tv_travellineorde_payment).performClick();
        assertEquals(context.getString(R.string.numberof), ShadowToast.getTextOfLatestToast());
        // With the counts matched again but the terms box never ticked, the refusal becomes the
        // click_reading message.
        form.findViewById(R.id.bt_travellineorde_reduce_adult).performClick();
        form.findViewById(R.id.tv_travellineorde_payment).performClick();
        assertEquals(context.getString(R.string.click_reading), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> true);
        // Neither refusal sent an order or started a screen.
        assertFalse(hasOrder(route));
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void aRouteWithNoDayLeftIsFullAndSavingOrBuyingFirstAsksToLogIn() {
        String route = newProduct("higos", "一日线路", 300, 1, "13800000900");
        synchronized (System.getProperties().get("com.torvivel.standin.state")) {
            // Sets the route's days field to 1 (stored as a Long) under the state lock, so one
            // booking uses up the whole route.
            StandInServer.find("higos", "id", route).put("days", 1L);
        }
        loggedInUser();
        bookRoute(route, 1, guest("张三", "110101199001011234"));
        // Clearing the preferences signs the user out, which is why the favourite tap below leads
        // to the login screen.
        TangoApplication.preferences.edit().clear().commit();

        TravelDetailsActivity details = details(route);
        // With its one day booked the details screen reads isfull and disables the appointment
        // row.
        assertEquals(context.getString(R.string.isfull), text(details, R.id.tv_tp_text));
        assertFalse(details.findViewById(R.id.rl_tp_appointment).isEnabled());
        details.findViewById(R.id.iv_details_sc).performClick();
        next(details, UserLoginActivity.class);
        // The favourite was not saved for a signed-out user: no collections record points at this
        // route.
        assertEquals(0, StandInServer.collection("collections").stream().filter(item -> route.equals(item.get("objId"))).count());
    }

    @Test
    public void theExpertDeclinesAnOrderWhichFreesTheDayAndRefusesARefund() throws Exception {
        String expert = loggedInUser();
        // Registers the first user as a travel master by mobile, so the route created with that
        // mobile belongs to them.
        Map<String, Object> master = new LinkedHashMap<>();
        master.put("mobile", expert);
        Travel.add("travelMasters", master);
        String route = newProduct("higos", "婉拒线路", 400, 1, expert);
        String traveller = loggedInUser();
        String guest = guest("张三", "110101199001011234");
        JSONObject declined = bookRoute(route, 1, guest);
        // Marks the first order as paid, so it reaches the state where the expert has to confirm
        // it.
        alipayReportsPaid(declined);

        logIn(expert);
        TravelMasterOrderDetailsActivity detail = masterDetail(declined);
        waitUntil(() -> context.getString(R.string.landlord_affirm).equals(text(detail, R.id.tv_travelorderdetails_state)));
        // tv_right declines the order; the confirmation dialog's sure button sends the decline.
        detail.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_Button).performClick();
        waitUntil(() -> context.getString(R.string.landlord_refunded).equals(text(detail, R.id.tv_travelorderdetails_state)));
        // A declined order shows no pay button and shows the processing time.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_travelorderdetails_pay).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.processingtime).getVisibility());

        // the day's place is free again; the next order is accepted, then its refund refused
        logIn(traveller);
        // The route has one place, so this second booking works only because the decline gave the
        // place back.
        JSONObject kept = bookRoute(route, 1, guest);
        alipayReportsPaid(kept);
        logIn(expert);
        // The expert accepts through the API, with "1" as the second argument, which in this flow
        // leaves the server state at "32".
        TangApis.orderdetailsb(kept.getString("oid"), "1", 0, new BasePresenter());
        waitUntil(() -> "32".equals(state(kept)));
        logIn(traveller);
        // After the traveller asks for a refund the server state becomes "51", which the expert's
        // screen offers to refuse.
        TangApis.applyforrefund(kept.getString("oid"), 0, new BasePresenter());
        waitUntil(() -> "51".equals(state(kept)));
        logIn(expert);
        TravelMasterOrderDetailsActivity refund = masterDetail(kept);
        waitUntil(() -> context.getString(R.string.refundrejected).equals(text(refund, R.id.tv_right)));
        refund.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_Button).performClick();
        waitUntil(() -> context.getString(R.string.refundfailed).equals(text(refund, R.id.tv_travelorderdetails_state)));
        // The refusal leaves the order at state "54" on the server as well as on screen.
        assertEquals("54", state(kept));
    }

    private static String state(JSONObject order) {
        // Looks the order up by its orderNo and casts orderState to String, because the server
        // stores states as strings.
        return (String) StandInServer.find("travelOrders", "orderNo", order.optString("orderNo")).get("orderState");
    }

    private TravelMasterOrderDetailsActivity masterDetail(JSONObject order) throws Exception {
        // Opens the expert's order view by the order's oid, with "type" set to "3".
        Intent intent = new Intent(context, TravelMasterOrderDetailsActivity.class).putExtra("oid", order.getString("oid")).putExtra("type", "3");
        return open(TravelMasterOrderDetailsActivity.class, intent);
    }

    @Test
    public void aUserWhoIsNoExpertGetsTheIntroductionAndTheOlderScreensOpen() {
        loggedInUser();
        TravelMyMasterActivity master = open(TravelMyMasterActivity.class, new Intent(context, TravelMyMasterActivity.class));
        // A user with no travel-master record gets the bootpage title, a web view with the
        // introduction, and no expert panel.
        waitUntil(() -> context.getString(R.string.bootpage).equals(text(master, R.id.tv_title)));
        assertEquals(View.VISIBLE, master.findViewById(R.id.webView).getVisibility());
        assertEquals(View.GONE, master.findViewById(R.id.ll_isdaren).getVisibility());

        TravelPageActivity page = open(TravelPageActivity.class, new Intent(context, TravelPageActivity.class));
        assertEquals("山海出游", text(page, R.id.tv_title));
        TravelH5PaySuccessActivity paid = open(TravelH5PaySuccessActivity.class,
                new Intent(context, TravelH5PaySuccessActivity.class).putExtra("FlagSuccess", 2));
        assertEquals("您可直接刷身份证入园，", text(paid, R.id.tv_note));
        paid.findViewById(R.id.btn_back).performClick();
        // The back button leads to MainActivity.
        next(paid, MainActivity.class);
        // The older details screen in the ui.activity package only has to open with a bare intent,
        // without throwing.
        open(com.torvivel.ui.activity.TravelDetailsActivity.class, new Intent(context, com.torvivel.ui.activity.TravelDetailsActivity.class));
    }
}
