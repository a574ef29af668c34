/*
 * Robolectric tests that drive the landlord's price and rule screens against the server that
 * TestSupport starts before each test, then check what the server stored. Each test creates a
 * house through Houses and opens screens with next, or builds the calendar activity directly with
 * calendar(). It types into fields and taps the title's right-hand button to save. Because saving
 * is asynchronous, it waits with waitUntil for the screen to finish, returns to the parent with
 * returnTo, and reads the house back with Houses.house or the guest calendar call. The calendar
 * tests share inDays, clickDay, daysSet and prices, and daysSet is polled until the server holds
 * the expected days before prices are read.
 */
package com.torvivel.landlord;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.db.utils.HouseForbiddingActUtils;
import com.torvivel.entity.HouseModel;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.house.HouseNormalPriceActivity;
import com.torvivel.ui.activity.house.HousePriceTypeActivity;
import com.torvivel.ui.activity.house.HouseSupplementCalendarActivity;
import com.torvivel.ui.activity.house.HouseSupplementClearFeeActivity;
import com.torvivel.ui.activity.house.HouseSupplementDepositActivity;
import com.torvivel.ui.activity.house.HouseSupplementMainActivity;
import com.torvivel.ui.activity.house.HouseSupplementNoDoingActivity;
import com.torvivel.ui.activity.house.HouseSupplementPriceRuleActivity;
import com.torvivel.ui.activity.house.HouseSupplementUnsubscribeActivity;
import com.torvivel.ui.activity.house.HouseSupplementUnsubscribeContentActivity;
import com.torvivel.ui.activity.house.HouseVolumePriceActivity;
import com.torvivel.ui.activity.house.HouseWeekendPriceActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.landlord.Houses.clickRow;
import static com.torvivel.landlord.Houses.next;
import static com.torvivel.landlord.Houses.popup;
import static com.torvivel.landlord.Houses.returnTo;
import static com.torvivel.landlord.Houses.text;
import static com.torvivel.landlord.Houses.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Prices and rules: the hub of a new house, the price types of a house on sale, the price calendar. */
@RunWith(RobolectricTestRunner.class)
public class HousePricesTest {

    @Before
    public void landlord() {
        TestSupport.startServer();
        TestSupport.loggedInUser();
    }

    /**
     * Removing the landlord's houses after each test keeps the house list, which a later test
     * expects to hold exactly one row, free of houses left by earlier tests.
     */
    @After
    public void deleteMyHouses() {
        Houses.deleteMyHouses();
    }

    @Test
    public void thePriceAndRulesHubSetsEachPart() {
        String id = Houses.newHouse();
        // the forbidden acts come from the local dictionary, which the house tab brings
        HousePublishTest.houseTab();
        // The house tab fills the local dictionary asynchronously; the no-doing screen below lists
        // from it, and its first row is the entry the final assertions expect as id 101.
        waitUntil(() -> new HouseForbiddingActUtils(TangoApplication.getContext()).getHouseForbiddingActList().size() == 4);
        HouseSupplementMainActivity hub = HousePublishTest.hub(id);
        hub.findViewById(R.id.rl_house_price).performClick();
        HouseSupplementPriceRuleActivity rules = next(hub, HouseSupplementPriceRuleActivity.class);

        rules.findViewById(R.id.rl_normal_price).performClick();
        HouseNormalPriceActivity notANumber = next(rules, HouseNormalPriceActivity.class);
        // a price that is not a number is not saved, and leaving then doesn't offer to save it
        type(notANumber, R.id.et_price, "abc");
        notANumber.findViewById(R.id.tv_right).performClick();
        assertEquals("输入的价格不可为空或者0", ShadowToast.getTextOfLatestToast());
        notANumber.onBackPressed();
        assertTrue(notANumber.isFinishing());
        returnTo(rules, notANumber);
        rules.findViewById(R.id.rl_normal_price).performClick();
        HouseNormalPriceActivity normal = next(rules, HouseNormalPriceActivity.class);
        type(normal, R.id.et_price, "320");
        normal.findViewById(R.id.tv_right).performClick();
        // Saving is asynchronous, so the screen finishes only after the server answers; the rules
        // screen shows the saved value only after returnTo resumes it.
        waitUntil(() -> normal.isFinishing());
        returnTo(rules, normal);
        assertEquals("¥320", text(rules, R.id.tv_normal_price));

        rules.findViewById(R.id.rl_deposit).performClick();
        HouseSupplementDepositActivity deposit = next(rules, HouseSupplementDepositActivity.class);
        deposit.findViewById(R.id.rl_deposit_state).performClick();
        popup().findViewById(R.id.tv_house_room).performClick();
        // Saving with the popup choice made but no amount is refused with a toast before any
        // amount is typed.
        deposit.findViewById(R.id.tv_right).performClick();
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        type(deposit, R.id.et_deposit_input, "500");
        deposit.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> deposit.isFinishing());
        returnTo(rules, deposit);
        assertEquals("¥500", text(rules, R.id.tv_deposit));

        rules.findViewById(R.id.rl_clear_fee).performClick();
        HouseSupplementClearFeeActivity fee = next(rules, HouseSupplementClearFeeActivity.class);
        fee.findViewById(R.id.rl_over_fee).performClick();
        popup().findViewById(R.id.tv_house_room).performClick();
        type(fee, R.id.et_clear_fee, "60");
        fee.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> fee.isFinishing());
        returnTo(rules, fee);
        assertEquals("¥60", text(rules, R.id.tv_clear_fee));

        rules.findViewById(R.id.rl_unsubscribe).performClick();
        HouseSupplementUnsubscribeActivity refund = next(rules, HouseSupplementUnsubscribeActivity.class);
        refund.findViewById(R.id.rl_house_unsubscribe_strict).performClick();
        HouseSupplementUnsubscribeContentActivity strict = next(refund, HouseSupplementUnsubscribeContentActivity.class);
        strict.findViewById(R.id.tv_right).performClick();
        returnTo(refund, strict);
        refund.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> refund.isFinishing());
        returnTo(rules, refund);
        // The strict refund choice shows on the rules screen, and the server stores it as
        // refundRule "3".
        assertEquals("严格", text(rules, R.id.tv_unsubscribe));

        rules.findViewById(R.id.rl_no_doing).performClick();
        HouseSupplementNoDoingActivity acts = next(rules, HouseSupplementNoDoingActivity.class);
        clickRow((ListView) acts.findViewById(R.id.lv_no_doing), 0);
        acts.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> acts.isFinishing());
        returnTo(rules, acts);
        assertEquals("已选1项", text(rules, R.id.tv_no_doing));

        // The server holds prices as strings, and the limits as a list of integer ids together
        // with a list of limit objects carrying their names.
        Map<String, Object> house = Houses.house(id);
        assertEquals("320", house.get("price"));
        assertEquals("500", house.get("deposit"));
        assertEquals("60", house.get("cleanFee"));
        assertEquals("3", house.get("refundRule"));
        assertEquals(Arrays.asList(101), house.get("houseLimitIds"));
        assertEquals("禁止吸烟", ((List<Map<String, Object>>) house.get("houseLimitList")).get(0).get("limitName"));
    }

    @Test
    public void theNormalWeekendAndDatePricesOfAHouseOnSale() throws JSONException {
        String id = Houses.completeHouse("海边的两层小楼");
        // The review call is made on the server directly, so the house tab lists the completed
        // house, and tapping its price opens the price types.
        Houses.call("/house/house/review", "houseId", id);
        MainActivity main = HousePublishTest.houseTab();
        ListView list = (ListView) main.findViewById(R.id.lv_house_main);
        waitUntil(() -> Houses.rows(list) == 1);
        Houses.row(list, 0).findViewById(R.id.tv_house_list_price).performClick();
        HousePriceTypeActivity types = next(main, HousePriceTypeActivity.class);
        // The normal price given by completeHouse shows at once; the weekend price arrives later,
        // hence the wait.
        assertEquals("¥300", text(types, R.id.tv_normal_price));
        waitUntil(() -> text(types, R.id.tv_weekend_price).equals("未设置"));

        types.findViewById(R.id.rl_weekend_price).performClick();
        HouseWeekendPriceActivity weekend = next(types, HouseWeekendPriceActivity.class);
        type(weekend, R.id.et_price, "360");
        weekend.findViewById(R.id.tv_right).performClick();
        // Saving a weekend price with no days chosen is refused with a toast.
        assertEquals("请设置周末", ShadowToast.getTextOfLatestToast());
        weekend.findViewById(R.id.rl_weekend_set).performClick();
        popup().findViewById(R.id.rl_saturday).performClick();
        popup().findViewById(R.id.rl_sunday).performClick();
        popup().findViewById(R.id.tv_ok).performClick();
        // The label lists the days in the stored order [0, 6], not the order they were tapped
        // (Saturday first).
        assertEquals("周日、周六", text(weekend, R.id.tv_weekend_set));
        weekend.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> weekend.isFinishing());
        returnTo(types, weekend);
        assertEquals("¥360", text(types, R.id.tv_weekend_price));
        assertEquals(Arrays.asList(0, 6), Houses.house(id).get("weekend"));

        // the price of two days, set on the calendar of dates
        types.findViewById(R.id.rl_volume_price).performClick();
        HouseVolumePriceActivity volume = next(types, HouseVolumePriceActivity.class);
        GridView grid = (GridView) volume.findViewById(R.id.gv_calendar);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Tapping two days selects both, and the one popup's price applies to each, so the server
        // ends with two days.
        clickDay(grid, inDays(3));
        clickDay(grid, inDays(4));
        ((TextView) popup().findViewById(R.id.et_price)).setText("450");
        popup().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> daysSet(id) == 2);
        // The guest calendar returns the earlier day first, with the same local-midnight
        // milliseconds that inDays computes.
        assertEquals(inDays(3), prices(id).getJSONObject(0).getLong("priceDate"));
        assertEquals(450, prices(id).getJSONObject(1).getDouble("price"), 0);
    }

    @Test
    public void theCalendarClosesANightAndSetsItsPriceAndRooms() throws JSONException {
        String id = Houses.completeHouse("山里的农家小院");
        GridView grid = calendar(id, "300");
        clickDay(grid, inDays(2));
        // The popup starts from the normal price passed to calendar().
        assertEquals("300", ((TextView) popup().findViewById(R.id.et_price)).getText().toString());
        ((CompoundButton) popup().findViewById(R.id.sw_sellStatus)).setChecked(false);
        // a second decimal point is taken back (the number keyboard offers none: the text is set whole)
        ((TextView) popup().findViewById(R.id.et_price)).setText("28.5.");
        // Setting "28.5." in one go shows that the field's filter drops the second point and keeps
        // "28.5".
        assertEquals("28.5", ((TextView) popup().findViewById(R.id.et_price)).getText().toString());
        ((TextView) popup().findViewById(R.id.et_price)).setText("280");
        ((TextView) popup().findViewById(R.id.et_count)).setText("2");
        popup().findViewById(R.id.tv_confirm).performClick();
        // what the guest's calendar now says
        waitUntil(() -> daysSet(id) == 1);
        // Switching sale off puts the day in disableDates, while its price and room count are
        // still stored for it.
        JSONObject days = guestCalendar(id);
        assertEquals(inDays(2), days.getJSONArray("disableDates").getLong(0));
        assertEquals(280, prices(id).getJSONObject(0).getDouble("price"), 0);
        assertEquals(2, days.getJSONArray("stockVos").getJSONObject(0).getInt("surplusStock"));
    }

    @Test
    public void aNightTheServerRefusesToSetShowsTheError() {
        String id = Houses.completeHouse("山里的农家小院");
        GridView grid = calendar(id, "300");
        clickDay(grid, inDays(2));
        ((TextView) popup().findViewById(R.id.et_price)).setText("280");
        // the house is gone from the server meanwhile
        Object lock = System.getProperties().get("com.torvivel.standin.state");
        synchronized (lock) {
            StandInServer.collection("houses").remove(StandInServer.find("houses", "id", id));
        }
        popup().findViewById(R.id.tv_confirm).performClick();
        // A refusal from the server reaches the user as the same network-error toast as a dropped
        // connection.
        waitUntil(() -> "网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNightTheNetworkDropsShowsTheErrorAndStopsLoading() {
        GridView grid = calendar(Houses.completeHouse("河边的小楼"), "300");
        clickDay(grid, inDays(2));
        ((TextView) popup().findViewById(R.id.et_price)).setText("280");
        // The tap and dropAppCalls run inside one block on that lock, so the two steps stay
        // together against anything else that synchronizes on it.
        synchronized (System.getProperties().get("com.torvivel.standin.state")) {
            popup().findViewById(R.id.tv_confirm).performClick();
            TestSupport.dropAppCalls();
        }
        waitUntil(() -> "网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the loading dialog must be dismissed as well as the toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPriceWithDecimalsReadsTheSameInAGermanLocale() {
        Locale locale = Locale.getDefault();
        // A German default locale writes decimals with a comma, so this checks that the price is
        // parsed and shown with a point regardless; finally restores the locale for later tests in
        // the same JVM.
        Locale.setDefault(Locale.GERMANY);
        try {
            GridView grid = calendar(Houses.completeHouse("湖边的木屋"), "1234.5");
            boolean shown = false;
            // Every cell is built and scanned, because some cells have no price view; the |= keeps
            // shown true once any cell matches.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                TextView price = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_price);
                shown |= price != null && "¥1234.5".equals(price.getText().toString());
            }
            assertTrue(shown);
            clickDay(grid, inDays(2));
            assertEquals("1234.5", ((TextView) popup().findViewById(R.id.et_price)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The price calendar of the house at the normal price given, once its days are in. */
    static GridView calendar(String houseId, String price) {
        // The model carries only the house id, which is all the calendar needs here; housePrice
        // becomes the default price of each day.
        HouseModel model = new HouseModel();
        model.setHouseId(houseId);
        // setup() runs the activity through create, start and resume, so it starts loading its
        // days at once.
        HouseSupplementCalendarActivity calendar = Robolectric.buildActivity(HouseSupplementCalendarActivity.class,
                new Intent(TangoApplication.getContext(), HouseSupplementCalendarActivity.class)
                        .putExtra("houseInfo", model).putExtra("housePrice", price)).setup().get();
        GridView grid = (GridView) calendar.findViewById(R.id.gv_calendar);
        // Days load asynchronously; clickDay needs the adapter's cells, so this wait must come
        // before any tap.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    /** The local midnight days from today. */
    static long inDays(int days) {
        // Clearing the time fields before adding keeps the value at local midnight; add rolls
        // across months, so 30 January plus 3 gives 2 February.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, days);
        return day.getTimeInMillis();
    }

    /** Taps the calendar's cell of the day: its day number, in its month (months follow each other from this one). */
    static void clickDay(GridView grid, long day) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(day);
        Calendar now = Calendar.getInstance();
        // For example, now in month 11 and the target in month 0 of the next year gives 1 * 12 + 0
        // - 11 = 1, so the second matching cell is wanted.
        int months = (target.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + target.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        String number = String.valueOf(target.get(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView text = (TextView) cell.findViewById(R.id.tv_day);
            // The calendar lays out months one after another from this one, so each visible cell
            // with the day's number belongs to the next month in turn; months is decremented only
            // on a number match, and hidden padding cells are skipped. With months 1, the first
            // "2" fails (1 == 0) and leaves 0, and the second "2" matches.
            if (text != null && text.getVisibility() == View.VISIBLE && number.equals(text.getText().toString()) && months-- == 0) {
                // The click goes through the grid's item listener with the cell the adapter just
                // built, so it does not depend on which cells the grid has laid out.
                grid.performItemClick(cell, i, 0);
                return;
            }
        }
        // Failing here names the day that has no cell, rather than a later assertion failing.
        throw new AssertionError("no cell for " + day);
    }

    /** The calendar a guest reads for the house (the guest's price calendar path). */
    static JSONObject guestCalendar(String houseId) {
        // The call uses the guest's path and its house_id parameter; the result is the response's
        // data object.
        return Houses.call("/house/house/getSpecial", "house_id", houseId).optJSONObject("data");
    }

    /** How many of the house's days the landlord has set on the server (read in waitUntil, under the server's lock). */
    static long daysSet(String houseId) {
        // String.valueOf lets houseId match whether the stored id is a string or a number.
        return StandInServer.collection("houseDays").stream().filter(day -> houseId.equals(String.valueOf(day.get("houseId")))).count();
    }

    static JSONArray prices(String houseId) {
        // optJSONArray gives null when the calendar has no specialPriceVos, so callers wait on
        // daysSet first.
        return guestCalendar(houseId).optJSONArray("specialPriceVos");
    }
}
