/*
 * Helpers shared by the travel tests that drive Robolectric screens the way a user would and set
 * up server data directly. The screen helpers follow an activity's last started intent, build it
 * with setup(), and find views or dialog buttons by their text. The picker helpers pickCity and
 * pickDay take the intent a host started for a result, drive the picker, and hand its result code
 * and intent back through receiveResult, so each must be called right after the tap that opened
 * its picker. The data helpers add products under the server state's lock, create frequent guests,
 * book routes through the app's request layer, and post a paid notice to the notify endpoint.
 * Every helper that taps or opens a screen gives waitUntil one more turn before it returns.
 */
package com.torvivel.travel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.entity.HotCityInfo;
import com.torvivel.entity.HouseDomesticCity;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.travel.TravelCalenderActivity;
import com.torvivel.ui.activity.travel.TravelCityActivity;
import com.torvivel.ui.fragment.travel.TravelAbroadCityFragment;
import com.torvivel.ui.view.XListView;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersGridView;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the travel tests: following the screens, dialogs, and routes or activities of the test's own. */
class Travel {

    /** Starts the activity that the last one started, and returns it once its first answers are in. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Waiting uses peek so the intent stays queued; the get on the next line then removes it,
        // which means a later call sees the following start instead.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The screen is built from the exact intent the app sent, so its extras arrive just as the
        // app set them.
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        // The condition already holds, so this only gives waitUntil a turn; callers count on that
        // turn to see the screen's first answers shown.
        waitUntil(() -> true);
        return screen;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(() -> true);
        return activity;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        // The search is depth-first, with the root checked before its children in index order. The
        // match is exact after toString, so extra spaces or a different case find nothing.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button of the dialog shown last. */
    static void tapDialog(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The whole decor view is searched, so a button is found by its label whatever kind of
        // view shows it.
        View view = withText(dialog.getWindow().getDecorView(), button);
        if (view == null) {
            // fail throws an error, so performClick below never runs on a null view.
            fail("no " + button + " in the dialog");
        }
        view.performClick();
        waitUntil(() -> true);
    }

    /** The popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The rows of an XListView's own adapter (without its header and footer). */
    static ListAdapter rows(ListView list) {
        // XListView wraps its own adapter in a HeaderViewListAdapter to add the header and footer;
        // unwrapping it makes position 0 the first data row instead of the header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static String rowText(ListView list, int row, int id) {
        // A fresh row view is built with no convertView, so the text is what the adapter binds at
        // that position, whatever is on screen.
        return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** A tap on the XListView's "more" footer. */
    static void loadMore(XListView list) throws Exception {
        // mFooterView is a private field of XListView read by reflection; if XListView renames it,
        // this helper throws NoSuchFieldException.
        Field footer = XListView.class.getDeclaredField("mFooterView");
        footer.setAccessible(true);
        ((View) footer.get(list)).performClick();
        waitUntil(() -> true);
    }

    static void tapItem(AdapterView<?> list, int position) {
        // The position is passed as both position and id, with a freshly built row view as the
        // clicked view.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitUntil(() -> true);
    }

    /**
     * Picks a city in the picker that host started for a result (a hot one or one from the letter list, at home
     * or abroad) and hands the picker's result back to host.
     */
    static void pickCity(Activity host, String name, boolean abroad, boolean hot) {
        // Startingfor a result records the intent twice, so both entries are taken; otherwise a
        // later next() on host would pick up the picker again.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        assertEquals(TravelCityActivity.class.getName(), started.intent.getComponent().getClassName());
        TravelCityActivity picker = open(TravelCityActivity.class, started.intent);
        if (abroad) {
            // Only the abroad tab needs a tap on its label; home cities are read from the page
            // that is already shown.
            picker.findViewById(R.id.tv_travelcityabroad_lable).performClick();
            waitUntil(() -> true);
        }
        Fragment page = null;
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            // The instanceof result is compared with abroad: abroad keeps TravelAbroadCityFragment
            // pages, otherwise it keeps any other fragment, and the last match wins.
            if (fragment instanceof TravelAbroadCityFragment == abroad) {
                page = fragment;
            }
        }
        final ListView list = (ListView) page.getView().findViewById(R.id.city_list);
        // Position 0 holds the hot-city grid, which is searched for gv_hosttag below, so a count
        // above 1 means city rows have loaded as well.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        if (hot) {
            // The grid is found inside a freshly built view for row 0, and the tap goes to that
            // grid's item listener.
            AdapterView<?> grid = (AdapterView<?>) list.getAdapter().getView(0, null, list).findViewById(R.id.gv_hosttag);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (name.equals(((HotCityInfo) grid.getAdapter().getItem(i)).getCityName())) {
                    tapItem(grid, i);
                }
            }
        } else {
            // The loop starts at 1 to skip the hot-city row, and it checks each row's type before
            // casting, because rows are not assumed to all be HouseDomesticCity.
            for (int i = 1; i < list.getAdapter().getCount(); i++) {
                Object row = list.getAdapter().getItem(i);
                if (row instanceof HouseDomesticCity && name.equals(((HouseDomesticCity) row).getCityName())) {
                    tapItem(list, i);
                }
            }
        }
        // A matching tap finishes the picker; if no name matched, the picker stays open and this
        // assertion fails.
        assertTrue(picker.isFinishing());
        // The picker's result code and intent go back to host keyed by the intent host started,
        // just as its onActivityResult would receive them.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> true);
    }

    /** A route (higos) or an activity of the test's own, in a city no seeded item is in; returns its id. */
    static String newProduct(String collection, String name, int price, int stock, String masterMobile) {
        // Defaults to city code 990100, so the new product stands alone in its city.
        return newProduct(collection, name, price, stock, masterMobile, "990100");
    }

    static String newProduct(String collection, String name, int price, int stock, String masterMobile, String cityCode) {
        Map<String, Object> item = new LinkedHashMap<>();
        // The id comes from StandInServer.nextId and is also used to build the picture URL below.
        String id = StandInServer.nextId();
        item.put("id", id);
        item.put("name", name);
        item.put("price", (long) price);
        // Only routes get a child price and a start city; activities keep only the shared fields.
        if ("higos".equals(collection)) {
            // The cast binds before the division, so this is long division and an odd price rounds
            // down: 1000 gives 500, 801 gives 400.
            item.put("childPrice", (long) price / 2);
            item.put("startCity", "测试市");
        }
        item.put("cityCode", cityCode);
        item.put("tags", "2");
        item.put("tag", "户外");
        item.put("stock", (long) stock);
        item.put("days", 30L);
        item.put("sales", 0L);
        item.put("masterMobile", masterMobile);
        item.put("titlePic", "http://img.travelstay.example/travel/" + id + ".png");
        item.put("des", name);
        add(collection, item);
        return id;
    }

    /** Adds an item to the server's collection as the server would, under the state's lock. */
    static void add(String collection, Map<String, Object> item) {
        // Locks the object held in the system properties under this key, so this add is serialized
        // with any other code that synchronizes on that same object.
        synchronized (System.getProperties().get("com.torvivel.standin.state")) {
            StandInServer.collection(collection).add(item);
        }
    }

    /** Local midnight of the day so many days from today. */
    static long day(int fromToday) {
        // The time fields are zeroed before days are added, so the result stays at local midnight:
        // day(0) is today's midnight and day(1) is tomorrow's.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, fromToday);
        return day.getTimeInMillis();
    }

    /** In the price calendar that host started for a result, taps the day and hands the result back. */
    static void pickDay(Activity host, long day) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The plain started entry is drained as well, for the same reason as in pickCity.
        shadowOf(host).getNextStartedActivity();
        TravelCalenderActivity calendar = open(TravelCalenderActivity.class, started.intent);
        StickyGridHeadersGridView grid = (StickyGridHeadersGridView) calendar.findViewById(R.id.gv_calendar);
        // Waits until the grid has an adapter, because tapDay reads its fields.
        waitUntil(() -> grid.getAdapter() != null);
        tapDay(grid, day);
        assertTrue(calendar.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        waitUntil(() -> true);
    }

    /** Taps the day's cell in a calendar grid (whose adapter keeps its cells in calendarInfos). */
    static void tapDay(StickyGridHeadersGridView grid, long day) throws Exception {
        // The grid wraps its adapter: headersAdapter holds entries, which map grid positions, and
        // its delegate holds the plain calendarInfos cells.
        Object headers = field(grid, "headersAdapter");
        List<?> cells = (List<?>) field(field(headers, "delegate"), "calendarInfos");
        int cell = -1;
        for (int i = 0; i < cells.size(); i++) {
            // The timestamp must equal day exactly, so callers pass day(n) midnights; a later
            // equal cell overwrites an earlier match.
            if (((CalendarInfo) cells.get(i)).getTimestamp() == day) {
                cell = i;
            }
        }
        // entries holds a cell index for each grid position, so indexOf(cell) turns the cell index
        // into the grid position to tap; for example, cell 5 stored at position 9 is tapped at 9.
        tapItem(grid, ((List<?>) field(headers, "entries")).indexOf(cell));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The logged-in user's new frequent guest; returns its id. */
    static String guest(String name, String idCard) {
        PersonalListBean person = new PersonalListBean();
        person.setId("");
        person.setUid(TangoApplication.getUID());
        person.setGuestName(name);
        person.setGuestCardNum(idCard);
        person.setGuestCardType(0);
        person.setGuestSex(1);
        person.setGuestBirthday("631152000000");
        person.setGuestTel("");
        final boolean[] done = {false};
        // Only onSuccess is overridden; it sets done, and the wait below returns only after that.
        TangApis.savePerson(person, 0, new BasePresenter() {
            @Override
            public void onSuccess(int action, JSONObject value) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        // The new guest is read back as the last entry of customers, so nothing else may add a
        // customer between the save and this line.
        List<Map<String, Object>> guests = StandInServer.collection("customers");
        return String.valueOf(guests.get(guests.size() - 1).get("id"));
    }

    /** The logged-in user books the route for tomorrow through the request layer; returns the order (data). */
    static JSONObject bookRoute(String routeId, int adults, String... guestIds) {
        // One-element arrays let the callback store a value that the enclosing method then reads.
        final JSONObject[] answer = {null};
        List<Integer> ids = new ArrayList<>();
        for (String id : guestIds) {
            // Every guest id must parse as an int, or Integer.valueOf throws
            // NumberFormatException.
            ids.add(Integer.valueOf(id));
        }
        // The uid and route id are parsed to ints, and the date is tomorrow's midnight in
        // milliseconds as a string; the contact is fixed, and the 0 after adults is the child
        // count.
        TangApis.setTravelHigoOrder("", Integer.parseInt(TangoApplication.getUID()), Integer.parseInt(routeId), String.valueOf(day(1)),
                "王五", "13900001111", adults, 0, ids, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // Any read or parse failure is wrapped in IOException, the one checked
                            // exception onResponse may throw.
                            answer[0] = new JSONObject(response.body().string());
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                });
        waitUntil(() -> answer[0] != null);
        // The order fields the tests read, such as oid, orderNo, payAmount and type, sit under
        // "data" in the reply.
        return answer[0].optJSONObject("data");
    }

    /** What Alipay's server tells the notify_url once an order is paid. */
    static void alipayReportsPaid(JSONObject order) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.travelstay.example/api/alipaynotify").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The form fields come from the order JSON: orderNo as out_trade_no, payAmount as
        // total_fee and type as passback_params; getString throws if any of them is missing.
        connection.getOutputStream().write(("out_trade_no=" + order.getString("orderNo") + "&total_fee=" + order.getString("payAmount")
                + "&trade_status=TRADE_SUCCESS&passback_params=" + order.getString("type")).getBytes("UTF-8"));
        // getResponseCode sends the request, and any status other than 200 fails the test.
        assertEquals(200, connection.getResponseCode());
    }

    /** Lets getLaunchIntentForPackage find an app, as if it were installed. */
    static void installed(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        // The entry is registered for the MAIN/LAUNCHER intent limited to the package, which is
        // the query getLaunchIntentForPackage makes, so that call then returns an intent for
        // packageName + ".Main".
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }
}
