/*
 * Drives the older landlord screens under Robolectric against records put straight into
 * StandInServer collections. It covers a house's two order tabs, with paging and an accept made
 * from the detail screen, and the house calendar that marks booked and closed days and saves
 * changes. It also covers deleting a house with and without an open order. Orders come from
 * Orders.book, which gives every order of one landlord the same house id, so the house screens and
 * the order tabs see the same orders. Lists fill only after the server answers, so the helpers
 * poll with waitUntil rather than reading at once.
 */
package com.torvivel.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.LandlordHouseCalenderActivity;
import com.torvivel.ui.activity.LandlordHouseManageActivity;
import com.torvivel.ui.activity.LandlordOrderTwoActivity;
import com.torvivel.ui.activity.LandlordTimeManageActivity;
import com.torvivel.ui.activity.order.LandlordDetailsActivity;
import com.torvivel.ui.fragment.LandlordProcessedFragment;
import com.torvivel.ui.fragment.LandlordUntreatedFragment;
import com.torvivel.user_defined.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.order.Orders.DAY;
import static com.torvivel.order.Orders.book;
import static com.torvivel.order.Orders.click;
import static com.torvivel.order.Orders.find;
import static com.torvivel.order.Orders.rows;
import static com.torvivel.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The older landlord screens (nothing in the build starts them): a house's order tabs, the house list's time calendar. */
@RunWith(RobolectricTestRunner.class)
public class OlderLandlordScreensTest {

    /** The page's order list, once it shows count orders. */
    private static ListView tab(LandlordOrderTwoActivity tabs, Class<? extends Fragment> page, int count) {
        // One-element array so the polling lambda can assign the found list. A fragment of another
        // class keeps the value already found, so when several pages are attached the last one of
        // page's class wins.
        ListView[] list = {null};
        waitUntil(() -> {
            for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
                list[0] = page.isInstance(fragment) ? (ListView) fragment.getView().findViewById(R.id.lv_myOrder) : list[0];
            }
            // Keeps polling until the page's view exists and its data rows, with headers and
            // footers left out, number exactly count. A list that shows more than count also keeps
            // the wait going.
            return list[0] != null && rows(list[0]).size() == count;
        });
        return list[0];
    }

    @Test
    public void aHousesOrderTabsListItsOrdersAndTheBuiltDetailAnswersOne() {
        startServer();
        String guest = loggedInUser();
        String landlord = loggedInUser();
        // The status-1 order, ten days out for one night, is the one the untreated tab lists as
        // "待确认". The status-21 order twenty days out lands in the processed tab. Both share the
        // landlord's house id, so the house_id below covers both.
        Map<String, Object> waiting = book(guest, landlord, 1, 10, 1, 300);
        book(guest, landlord, 21, 20, 2, 300);
        // as the house list's "去看看" and the older order list open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandlordOrderTwoActivity.class)
                .putExtra("house_id", (String) waiting.get("houseId")).putExtra("house_title", "湖边小院");
        // setup() runs create, start and resume, so the tabs and their fragments exist before
        // tab() starts polling.
        LandlordOrderTwoActivity tabs = Robolectric.buildActivity(LandlordOrderTwoActivity.class, intent).setup().get();
        assertEquals("湖边小院", text(tabs.findViewById(android.R.id.content), R.id.tv_title));
        ListView untreated = tab(tabs, LandlordUntreatedFragment.class, 1);
        assertEquals("待确认", text(rows(untreated).get(0), R.id.tv_order_state));
        assertEquals("待入住", text(rows(tab(tabs, LandlordProcessedFragment.class, 1)).get(0), R.id.tv_order_state));

        // Position 1 because the list's header takes position 0; rows() skips that header, so row
        // 0 is adapter position 1.
        untreated.performItemClick(rows(untreated).get(0), 1, 0);
        // The row opens the detail for a result, so the intent is taken from the
        // started-for-result queue and given to a detail screen built by hand.
        Intent opened = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(waiting.get("id"), opened.getStringExtra("order_id"));
        LandlordDetailsActivity detail = Robolectric.buildActivity(LandlordDetailsActivity.class, opened).setup().get();
        waitUntil(() -> "待确认".equals(text(detail.findViewById(android.R.id.content), R.id.tv_landlord_details_status)));
        // Accepting on the detail finishes it. Its result code and intent are then handed to the
        // tab screen with receiveResult, because the detail was built apart from the tabs.
        detail.findViewById(R.id.bt_details_bookable).performClick();
        waitUntil(detail::isFinishing);
        shadowOf(tabs).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // After the result, the same untreated row reads "待付款", so the accepted order stays in
        // this tab with its new state.
        assertEquals("待付款", text(rows(untreated).get(0), R.id.tv_order_state));
    }

    @Test
    public void aHousesHandledOrdersPageOnAndListAgainWhenTheScreenIsRebuilt() {
        startServer();
        String guest = loggedInUser();
        String landlord = loggedInUser();
        // One plus eleven gives twelve status-21 orders on the one house, two days apart from
        // twenty days out. The processed tab's first page shows ten of them.
        Map<String, Object> first = book(guest, landlord, 21, 20, 1, 300);
        for (int i = 1; i <= 11; i++) {
            book(guest, landlord, 21, 20 + 2 * i, 1, 300);
        }
        // A single status-1 order for the untreated tab, which the rebuilt screen must still list.
        book(guest, landlord, 1, 10, 1, 300);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandlordOrderTwoActivity.class)
                .putExtra("house_id", (String) first.get("houseId"));
        // The controller is kept for recreate(). Casting the processed list to
        // PullToRefreshListView and calling onLoadMore fetches the second page, taking the rows
        // from 10 to 12.
        ActivityController<LandlordOrderTwoActivity> screen = Robolectric.buildActivity(LandlordOrderTwoActivity.class, intent).setup();
        ((PullToRefreshListView) tab(screen.get(), LandlordProcessedFragment.class, 10)).onLoadMore();
        tab(screen.get(), LandlordProcessedFragment.class, 12);
        // the system builds the screen again, and its tabs through their no-argument constructors
        LandlordOrderTwoActivity rebuilt = screen.recreate().get();
        // After recreate, the processed tab is back at its first page of 10 rather than the 12
        // loaded before, and the untreated tab still finds its one order.
        tab(rebuilt, LandlordProcessedFragment.class, 10);
        tab(rebuilt, LandlordUntreatedFragment.class, 1);
    }

    /** The grid position of the day, days from today (month headers and fillers have item id -1). */
    private static int position(GridView grid, int days) {
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DATE, days);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DATE, 1);
        // index counts the counted cells before the target: its own day of month less one, plus,
        // for each month from the current one up to the target's, the leading cells before the 1st
        // (DAY_OF_WEEK minus one, Sunday being 1) and all of that month's days.
        int index = target.get(Calendar.DATE) - 1;
        // Steps month by month from the 1st of the current month; when the target falls in this
        // month the loop adds nothing.
        for (; month.get(Calendar.MONTH) != target.get(Calendar.MONTH); month.add(Calendar.MONTH, 1)) {
            index += month.get(Calendar.DAY_OF_WEEK) - 1 + month.getActualMaximum(Calendar.DATE);
        }
        // Example: today is the 30th of a 31-day month whose 1st is a Wednesday (DAY_OF_WEEK 4),
        // and days is 3, giving the 2nd of next month. index starts at 1, the current month adds 3
        // + 31 for 35, and next month's 1st is a Saturday (7), which adds 6, for 41.
        index += month.get(Calendar.DAY_OF_WEEK) - 1;
        // Walks the adapter counting only cells whose item id is not -1; the index-th such cell,
        // counting from zero, is the day's position. seen starts at -1 so the first counted cell
        // is number 0.
        for (int position = 0, seen = -1; position < grid.getAdapter().getCount(); position++) {
            if (grid.getAdapter().getItemId(position) != -1 && ++seen == index) {
                return position;
            }
        }
        // Reached when the grid has fewer counted cells than the index needs.
        throw new AssertionError("no cell " + index);
    }

    /** The day's status line as the cell shows it ("" when hidden). */
    private static String status(GridView grid, int days) {
        // A fresh cell from the adapter with no view to reuse, so it shows the adapter's current
        // data without any layout or scrolling.
        View cell = grid.getAdapter().getView(position(grid, days), null, grid);
        return cell.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE ? text(cell, R.id.tv_status) : "";
    }

    private static void tap(GridView grid, int days) {
        int position = position(grid, days);
        // Clicks a freshly built cell; the grid's item click listener receives this view and the
        // computed position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    /** The house list's time button, the calendar it opens once the house's days are loaded. */
    private static GridView calendar(LandlordHouseManageActivity houses) {
        ExpandableListView list = (ExpandableListView) houses.findViewById(R.id.list_house);
        // The first house row of group 0 is built straight from the adapter and its time button
        // clicked; startedCalendar picks up the screen this starts.
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.img_edit_time).performClick();
        return startedCalendar(houses);
    }

    /** The calendar the screen started, once built. */
    private static GridView startedCalendar(android.app.Activity from) {
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it;
        // getNextStartedActivity below then takes it.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // The intent is built as a LandlordHouseCalenderActivity whatever component it names, and
        // only its month grid is returned. The activity is reached later through
        // grid.getContext().
        return (GridView) Robolectric.buildActivity(LandlordHouseCalenderActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get().findViewById(R.id.gv_month);
    }

    /**
     * The landlord's house 湖边小院 with a paid two-night stay from two days on, and the day three days after check-in
     * closed by the landlord; returns the order.
     */
    private static Map<String, Object> stayAndClosedDay(String guest, String landlord) {
        // Status 21 with check-in two days from today for two nights, so days 2 and 3 are booked;
        // the tests read day 3 as "待入住".
        Map<String, Object> order = book(guest, landlord, 21, 2, 2, 300);
        // A house record with the order's house id and the landlord's uid, so the landlord's house
        // list shows it.
        house(order.get("houseId"), order.get("houseUid"), "湖边小院");
        Map<String, Object> closed = new LinkedHashMap<>();
        closed.put("houseId", order.get("houseId"));
        // inTime plus three days is day 5 from today, the closed day the tests expect as "不可租";
        // day 7 stays open.
        closed.put("date", (long) order.get("inTime") + 3 * DAY);
        closed.put("disable", "1");
        StandInServer.collection("houseDays").add(closed);
        return order;
    }

    @Test
    public void theTimeCalendarShowsBookedAndClosedDaysAndSavesTheClosedDays() {
        startServer();
        String guest = loggedInUser();
        stayAndClosedDay(guest, loggedInUser());
        // houses() returns the list view; its context is the house screen that the calendar
        // helpers start from.
        LandlordHouseManageActivity houses = (LandlordHouseManageActivity) houses(LandlordHouseManageActivity.class, 1).getContext();
        GridView grid = calendar(houses);
        assertEquals("待入住", status(grid, 3));
        assertEquals("不可租", status(grid, 5));
        assertEquals("", status(grid, 7));

        // Tapping open day 7 closes it, which shows once the cell reads "不可租". Tapping closed day
        // 5 then opens it again, and that is checked without waiting.
        tap(grid, 7);
        waitUntil(() -> "不可租".equals(status(grid, 7)));
        tap(grid, 5);
        assertEquals("", status(grid, 5));
        LandlordHouseCalenderActivity days = (LandlordHouseCalenderActivity) grid.getContext();
        // Save sends the changed days and finishes the calendar, showing the toast "成功".
        days.findViewById(R.id.tv_save).performClick();
        waitUntil(days::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        // A second calendar, started from the same house list after the save, must show day 5 open
        // and day 7 closed.
        GridView again = calendar(houses);
        assertEquals("", status(again, 5));
        assertEquals("不可租", status(again, 7));
    }

    /** The landlord's house in the stand-in's state, rented whole and on sale. */
    private static Map<String, Object> house(Object id, Object uid, String title) {
        Map<String, Object> house = new LinkedHashMap<>();
        house.put("id", id);
        house.put("uid", uid);
        house.put("title", title);
        house.put("roommode", "1");
        house.put("state", "3");
        // Added to the houses collection, which the house list and the delete read.
        StandInServer.collection("houses").add(house);
        return house;
    }

    /** The older house list (as the older "mine" page opens it: no extras), once it shows count whole-rent houses. */
    private static ExpandableListView houses(Class<? extends android.app.Activity> screen, int count) {
        // Built without an intent, so the screen runs with no extras. The wait holds until the
        // adapter is set and group 0 has exactly count children.
        ExpandableListView list = (ExpandableListView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.list_house);
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(0) == count);
        return list;
    }

    /** The house row's delete button, confirmed. */
    private static void delete(ExpandableListView list) {
        // Only the first house of group 0 is deleted; "确定" confirms in the latest dialog.
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.img_delete).performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
    }

    @Test
    public void aHouseWithNoOpenOrderIsDeletedFromTheListAndTheServer() {
        startServer();
        loggedInUser();
        // A house of the logged-in user with a fresh id, so no order points at it.
        Map<String, Object> house = house(StandInServer.nextId(), TangoApplication.getUID(), "湖边小院");
        ExpandableListView list = houses(LandlordHouseManageActivity.class, 1);
        delete(list);
        // The row leaves the list, and then the record must be gone from the houses collection.
        waitUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 0);
        assertNull(StandInServer.find("houses", "id", house.get("id")));
    }

    @Test
    public void aHouseWithAWaitingOrderAsksFirstAndLeadsToItsOrders() {
        startServer();
        String guest = loggedInUser();
        String landlord = loggedInUser();
        Map<String, Object> order = book(guest, landlord, 1, 10, 1, 300);
        // The house record reuses the order's house id and landlord uid, so deleting it meets the
        // status-1 order.
        house(order.get("houseId"), order.get("houseUid"), "湖边小院");
        ExpandableListView list = houses(LandlordHouseManageActivity.class, 1);
        delete(list);
        // After the confirm, a second dialog asks whether to delete despite unhandled orders;
        // "去看看" is clicked instead.
        waitUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该房源下有未处理订单，是否仍然删除？") != null);
        click(ShadowDialog.getLatestDialog(), "去看看");
        Intent opened = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(LandlordOrderTwoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(order.get("houseId"), opened.getStringExtra("house_id"));
        // Choosing to look leaves the house record in place.
        assertNotNull(StandInServer.find("houses", "id", order.get("houseId")));
    }

    @Test
    public void timeManagementListsTheHousesAndATapOpensThatHousesCalendar() {
        startServer();
        String guest = loggedInUser();
        Map<String, Object> order = stayAndClosedDay(guest, loggedInUser());
        // A second house of the same landlord with its own id and no orders, so the time list
        // shows two houses.
        house(StandInServer.nextId(), order.get("houseUid"), "山间木屋");

        // as the older landlord page's time row opens it
        ExpandableListView list = houses(LandlordTimeManageActivity.class, 2);
        // Child 1 of group 0 is the house added second.
        assertEquals("山间木屋", text(list.getExpandableListAdapter().getChildView(0, 1, true, null, list), R.id.tv_house_name));
        // Expanding the group and idling the main looper lets the list lay out its children, so
        // getFlatListPosition can map child (0, 0) to a flat position for the click.
        list.expandGroup(0);
        shadowOf(getMainLooper()).idle();
        int first = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("湖边小院", text(row, R.id.tv_house_name));
        // Clicking the first house opens its calendar, the one with the booking and the closed
        // day.
        list.performItemClick(row, first, 0);
        GridView grid = startedCalendar((android.app.Activity) list.getContext());
        assertEquals("待入住", status(grid, 3));
        assertEquals("不可租", status(grid, 5));

        tap(grid, 7);
        waitUntil(() -> "不可租".equals(status(grid, 7)));
        LandlordHouseCalenderActivity days = (LandlordHouseCalenderActivity) grid.getContext();
        days.findViewById(R.id.tv_save).performClick();
        waitUntil(days::isFinishing);
        // The day 5 closed before plus the day 7 closed now make two disabled days stored for this
        // house.
        assertEquals(2, StandInServer.collection("houseDays").stream()
                .filter(day -> order.get("houseId").equals(day.get("houseId")) && "1".equals(day.get("disable"))).count());
    }
}
