package com.torvivel.guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.entity.HouseModel;
import com.torvivel.standin.ShadowAMapLocationClient;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.StartTest;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.house.HouseChooseCityActivity;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.house.HouseSearchHouseMapActivity;
import com.torvivel.ui.activity.house.HouseSearchMainActivity;
import com.torvivel.ui.adapter.HouseSearchListAdapter;
import com.torvivel.ui.view.SeekBar.RangeBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.guest.Guests.cell;
import static com.torvivel.guest.Guests.day;
import static com.torvivel.guest.Guests.next;
import static com.torvivel.guest.Guests.tapCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding a house: the search screen, its filters, sort, paging, suggestions, the city picker and the map. */
@RunWith(RobolectricTestRunner.class)
public class HouseSearchTest {
    /**
     * The seeded Beijing houses in the recommended order: the better rated one first, with the
     * house taken off sale left out.
     */
    private static final List<String> BEIJING = Arrays.asList("国贸阳光两居", "胡同里的合租小院");
    /** The seeded houses' ids: other tests may add houses of their own to the same cities. */
    private static final List<String> SEEDED = Arrays.asList("92001", "92002", "92003", "92004", "92005", "92006", "92007", "92008");

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** The texts of the view id in each data row of the list (an XListView's header and footer left out). */
    static List<String> texts(AbsListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The list's header and footer views come wrapped in a HeaderViewListAdapter; reading the
        // wrapped adapter leaves them out.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A list with no adapter yet yields an empty list, so callers can poll this safely before
        // the first answer arrives.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built afresh with no recycled view, and the text of the view with the
            // given id is read from it.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static List<String> titles(ListView list) {
        return texts(list, R.id.house_name);
    }

    /** The seeded houses the list shows (by their ids: other tests add houses, some with the same titles), in its order. */
    @SuppressWarnings("unchecked")
    static List<String> ours(ListView list) {
        List<String> ours = new ArrayList<>();
        // The search list always carries the XListView header adapter here, so this cast is
        // unconditional; a null wrapped adapter means no answer yet.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        if (adapter == null) {
            return ours;
        }
        try {
            // The private houseModels field holds the rows' HouseModel objects; a missing field is
            // rethrown as AssertionError, so it fails the test like any assertion.
            java.lang.reflect.Field rows = HouseSearchListAdapter.class.getDeclaredField("houseModels");
            rows.setAccessible(true);
            // The adapter's order is kept, and each house is filtered by id rather than by title,
            // because some added houses share titles with seeded ones.
            for (HouseModel house : (List<HouseModel>) rows.get(adapter)) {
                if (SEEDED.contains(house.getHouseId())) {
                    ours.add(house.getTitle());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return ours;
    }

    static PopupWindow latestPopup() {
        // Every tap that opens a popup replaces the latest one, so callers must read it after the
        // tap that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void clickItem(AdapterView<?> list, int position) {
        // Fires the item click with the row built for that position and an id of 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The search screen as a Home tile or banner opens it, once its first answer is shown. */
    static HouseSearchMainActivity search(Intent intent) {
        // setup takes the screen through create, start and resume.
        HouseSearchMainActivity search = Robolectric.buildActivity(HouseSearchMainActivity.class, intent).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.list_search);
        final View empty = search.findViewById(R.id.sv_layout);
        // Waits for either rows or the empty layout, so a search that finds no houses also
        // returns.
        waitUntil(() -> titles(list).size() > 0 || empty.getVisibility() == View.VISIBLE);
        return search;
    }

    static Intent tile() {
        return new Intent(TangoApplication.getContext(), HouseSearchMainActivity.class);
    }

    /** Waits for the list to show these of the seeded houses, in this order. */
    static void shows(HouseSearchMainActivity search, List<String> titles) {
        final ListView list = (ListView) search.findViewById(R.id.list_search);
        try {
            // On timeout the assertion reruns the comparison, so the failure reports the expected
            // list against the shown one instead of a bare wait failure.
            waitUntil(() -> titles.equals(ours(list)));
        } catch (AssertionError e) {
            assertEquals(titles, ours(list));
        }
    }

    @Test
    public void theCityTileSearchesTheLocatedCityAndTheFiltersNarrowIt() {
        MainActivity main = StartTest.firstRun();
        main.findViewById(R.id.img_city).performClick();
        // getNextStartedActivity takes the intent the city tile started, and the search screen is
        // built from it.
        HouseSearchMainActivity search = search(shadowOf(main).getNextStartedActivity());
        assertEquals("北京市", text(search, R.id.tv_title));
        // recommended first (the better rated), the house taken off sale is not shown
        shows(search, BEIJING);

        // more filters: whole flats (rent mode 1) only
        search.findViewById(R.id.lin_sort_more).performClick();
        // This content view is reused for later taps after the popup is reopened, so the test
        // expects the screen to keep the same filter popup content.
        View more = latestPopup().getContentView();
        more.findViewById(R.id.btn_type_all).performClick();
        more.findViewById(R.id.tv_ok).performClick();
        shows(search, Arrays.asList("国贸阳光两居"));

        // reset, then sort by price, lowest first (the distance sort is offered: the city is the located one)
        search.findViewById(R.id.lin_sort_more).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_reset).performClick();
        shows(search, BEIJING);
        // after the reset one tap picks whole flats again
        search.findViewById(R.id.lin_sort_more).performClick();
        more.findViewById(R.id.btn_type_all).performClick();
        more.findViewById(R.id.tv_ok).performClick();
        shows(search, Arrays.asList("国贸阳光两居"));
        search.findViewById(R.id.lin_sort_more).performClick();
        more.findViewById(R.id.tv_reset).performClick();
        shows(search, BEIJING);
        search.findViewById(R.id.lin_recommend).performClick();
        ListView sorts = (ListView) latestPopup().getContentView().findViewById(R.id.listview_recommend);
        // Four sort options are offered; position 2 is the low-to-high price sort that the label
        // check confirms.
        assertEquals(4, sorts.getAdapter().getCount());
        clickItem(sorts, 2);
        shows(search, Arrays.asList("胡同里的合租小院", "国贸阳光两居"));
        assertEquals("价格从低到高", text(search, R.id.tv_recommend));
    }

    @Test
    public void priceGuestsAndInstantBookingNarrowTheList() {
        HouseSearchMainActivity search = search(tile());
        search.findViewById(R.id.lin_sort_more).performClick();
        View more = latestPopup().getContentView();
        // 100 to 200 a night
        ((RangeBar) more.findViewById(R.id.rb_price)).setThumbIndices(10, 20);
        assertEquals("¥100  - ¥200", ((TextView) more.findViewById(R.id.tv_price)).getText().toString());
        more.findViewById(R.id.tv_ok).performClick();
        shows(search, Arrays.asList("胡同里的合租小院"));

        search.findViewById(R.id.lin_sort_more).performClick();
        more.findViewById(R.id.tv_reset).performClick();
        shows(search, BEIJING);
        search.findViewById(R.id.lin_sort_more).performClick();
        // Three taps on the add control raise the guest count three steps from its default, and
        // only the Guomao flat takes that many.
        for (int i = 0; i < 3; i++) {
            more.findViewById(R.id.rl_add).performClick();
        }
        more.findViewById(R.id.tv_ok).performClick();
        shows(search, Arrays.asList("国贸阳光两居"));

        search.findViewById(R.id.lin_sort_more).performClick();
        more.findViewById(R.id.tv_reset).performClick();
        shows(search, BEIJING);
        search.findViewById(R.id.lin_sort_more).performClick();
        // Picks instant booking, leaving the one house that offers it.
        more.findViewById(R.id.btn_need).performClick();
        more.findViewById(R.id.tv_ok).performClick();
        shows(search, Arrays.asList("胡同里的合租小院"));
    }

    @Test
    public void theAreaAndTheDatesNarrowTheList() {
        // someone holds the Guomao flat 20 and 21 days from now
        Map<String, Object> order = new LinkedHashMap<>();
        // A fresh id keeps this order apart from orders that other tests add.
        order.put("id", StandInServer.nextId());
        order.put("houseId", "92001");
        order.put("orderUid", "0");
        // Check-in on day 20 and check-out on day 22 hold the nights of days 20 and 21.
        order.put("inTime", day(20));
        order.put("outTime", day(22));
        order.put("orderStauts", 21);
        StandInServer.collection("orders").add(order);

        HouseSearchMainActivity search = search(tile());
        search.findViewById(R.id.lin_position_area).performClick();
        View positions = latestPopup().getContentView();
        final ListView kinds = (ListView) positions.findViewById(R.id.list_one);
        // The area kinds load after the popup opens, so the test waits for all five.
        waitUntil(() -> kinds.getAdapter().getCount() == 5);
        assertEquals(Arrays.asList("地铁线路", "行政区域", "车站机场", "商圈", "景点"), texts(kinds, R.id.tv_title));
        // Index 1 picks the district kind, and index 1 in the second list picks the second
        // district.
        clickItem(kinds, 1);
        ListView districts = (ListView) positions.findViewById(R.id.list_two);
        assertEquals(Arrays.asList("东城区", "朝阳区"), texts(districts, R.id.tv_title));
        clickItem(districts, 1);
        shows(search, Arrays.asList("国贸阳光两居"));
        assertEquals("朝阳区", text(search, R.id.tv_position_area));

        search.findViewById(R.id.lin_inout_time).performClick();
        GridView calendar = (GridView) latestPopup().getContentView().findViewById(R.id.gv_calendar);
        // cell turns days into an index that counts blank cells, and tapCell skips the month
        // headers and fillers (item id -1) to reach it; the two taps pick check-in and check-out
        // matching the held order exactly.
        tapCell(calendar, cell(20));
        tapCell(calendar, cell(22));
        final View empty = search.findViewById(R.id.sv_layout);
        final ListView list = (ListView) search.findViewById(R.id.list_search);
        // Other tests' houses may still show for these dates, so the test waits for any answer and
        // then expects no seeded house.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE || titles(list).size() > 0);
        assertEquals(Collections.emptyList(), ours(list));

        // The new stay starts on the held order's check-out day, so no night overlaps, and the
        // flat returns; the same open popup calendar is tapped again.
        tapCell(calendar, cell(22));
        tapCell(calendar, cell(24));
        shows(search, Arrays.asList("国贸阳光两居"));
    }

    @Test
    public void theListPagesOn() {
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> house = new LinkedHashMap<>();
            // Ids run from 99101 to 99112 (for example, i = 1 gives "99" + 101), and prices from
            // 101 to 112, all in one new city.
            house.put("id", "99" + (100 + i));
            house.put("houseId", house.get("id"));
            house.put("title", "测试房" + i);
            house.put("city", "990100");
            house.put("price", String.valueOf(100 + i));
            house.put("maxguest", "2");
            StandInServer.collection("houses").add(house);
        }
        HouseSearchMainActivity search = search(tile());
        // the city picker hands back a city
        search.findViewById(R.id.tv_right).performClick();
        Intent asked = shadowOf(search).getNextStartedActivity();
        assertEquals(HouseChooseCityActivity.class.getName(), asked.getComponent().getClassName());
        // Stands in for the city picker by handing the search screen a result with the city's name
        // and code extras.
        shadowOf(search).receiveResult(asked, 30005, new Intent().putExtra("city_name", "测试市").putExtra("city_code", "990100"));
        final ListView list = (ListView) search.findViewById(R.id.list_search);
        // The first answer shows 10 of the 12 houses; onLoadMore fetches the remaining 2.
        waitUntil(() -> titles(list).size() == 10);
        search.onLoadMore();
        waitUntil(() -> titles(list).size() == 12);
        assertEquals("测试市", text(search, R.id.tv_title));
    }

    @Test
    public void theBannerCitySearchesThatCityAndWithoutAFixTheTilesFallBack() {
        // A banner's intent names its city by code and name and marks it as not abroad.
        HouseSearchMainActivity banner = search(tile().putExtra("city_code", "460200").putExtra("city_name", "三亚市").putExtra("isHaiwai", false));
        assertEquals("三亚市", text(banner, R.id.tv_title));
        shows(banner, Arrays.asList("海棠湾海景房"));

        // The location fix is shared by every test, so the finally block puts the Beijing fix back
        // even when an assertion fails.
        ShadowAMapLocationClient.fix = null;
        try {
            HouseSearchMainActivity city = search(tile());
            // Without a fix, the home tile falls back to Beijing.
            assertEquals("北京市", text(city, R.id.tv_title));
            shows(city, BEIJING);
            assertEquals(View.VISIBLE, city.findViewById(R.id.lin_yunmap).getVisibility());

            HouseSearchMainActivity abroad = search(tile().putExtra("isHaiwai", true));
            // The abroad tile falls back to its own city, where no house exists.
            assertEquals("芭提雅", text(abroad, R.id.tv_title));
            // no house there: the recommended cities are shown
            assertEquals(View.VISIBLE, abroad.findViewById(R.id.sv_layout).getVisibility());
            assertEquals(View.GONE, abroad.findViewById(R.id.lin_yunmap).getVisibility());
            // a recommended city abroad, then one at home: the map search is offered at home only, the city switch always
            clickItem((GridView) abroad.findViewById(R.id.grid_overseas_city), 0);
            assertEquals("东京", text(abroad, R.id.tv_title));
            assertEquals(View.GONE, abroad.findViewById(R.id.lin_yunmap).getVisibility());
            assertEquals(View.VISIBLE, abroad.findViewById(R.id.tv_right).getVisibility());
            clickItem((GridView) abroad.findViewById(R.id.grid_home_city), 2);
            shows(abroad, BEIJING);
            assertEquals(View.VISIBLE, abroad.findViewById(R.id.lin_yunmap).getVisibility());
        } finally {
            ShadowAMapLocationClient.fix = ShadowAMapLocationClient.beijing();
        }
    }

    @Test
    public void keywordSuggestionsOpenTheHouseAndAreKeptInTheHistory() {
        HouseSearchMainActivity search = search(tile());
        ListView suggestions = (ListView) search.findViewById(R.id.search_list);
        search.findViewById(R.id.edit_search).performClick();
        // Tapping the search box opens the suggestion layout, which starts with the history header
        // and an empty-history row.
        assertEquals(View.VISIBLE, search.findViewById(R.id.lin_association).getVisibility());
        assertEquals(Arrays.asList("搜索历史", "暂无搜索历史"), texts(suggestions, R.id.city_name));

        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("胡同");
        // Suggestions load after typing, so the test waits for the single matching house.
        waitUntil(() -> texts(suggestions, R.id.city_name).equals(Arrays.asList("胡同里的合租小院")));
        clickItem(suggestions, 0);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(HouseSearchDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("92002", opened.getStringExtra("houseId"));

        search.findViewById(R.id.edit_search).performClick();
        // Reopening the box shows the opened house in the history.
        assertEquals(Arrays.asList("搜索历史", "胡同里的合租小院"), texts(suggestions, R.id.city_name));

        // the keyword searched as typed
        keyword.setText("国贸");
        // A done action with an enter key event submits the typed keyword as a search and closes
        // the suggestions.
        search.onEditorAction(keyword, EditorInfo.IME_ACTION_DONE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shows(search, Arrays.asList("国贸阳光两居"));
        assertEquals(View.GONE, search.findViewById(R.id.lin_association).getVisibility());
    }

    /** The domestic list's header: the nearby row, the history and the hot cities. */
    private static View header(HouseChooseCityActivity picker) {
        ListView cities = (ListView) picker.findViewById(R.id.city_list);
        // The domestic list's row 0 is the header, so it is built through the adapter to reach its
        // grids.
        return cities.getAdapter().getView(0, null, cities);
    }

    @Test
    public void theCityPickerOffersHotCitiesHistoryAndFuzzySearchDomesticAndAbroad() {
        MainActivity main = StartTest.firstRun();
        // the city list the start loaded
        waitUntil(() -> new java.io.File(TangoApplication.getContext().getFilesDir(), "citylist.txt").exists());
        main.findViewById(R.id.img_city).performClick();
        HouseSearchMainActivity search = search(shadowOf(main).getNextStartedActivity());

        search.findViewById(R.id.tv_right).performClick();
        // Peeking keeps the intent queued for next, and asked is kept so the picker's result can
        // be handed back to the search screen.
        Intent asked = shadowOf(search).peekNextStartedActivity();
        HouseChooseCityActivity picker = next(search, HouseChooseCityActivity.class);
        GridView hot = (GridView) header(picker).findViewById(R.id.city_grid);
        assertEquals(Arrays.asList("北京市", "上海市", "丽江市", "三亚市"), texts(hot, R.id.tv_hotcity));
        clickItem(hot, 1);
        // The test hands the picker's result code and intent to the search screen itself, as if
        // the picker had finished.
        shadowOf(search).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shows(search, Arrays.asList("外滩江景三居"));
        assertEquals("上海市", text(search, R.id.tv_title));

        // the pick is in the history; the fuzzy search finds cities at home and abroad
        search.findViewById(R.id.tv_right).performClick();
        asked = shadowOf(search).peekNextStartedActivity();
        picker = next(search, HouseChooseCityActivity.class);
        assertEquals(View.VISIBLE, header(picker).findViewById(R.id.rl_search_lately).getVisibility());
        assertEquals(Arrays.asList("上海市"), texts((GridView) header(picker).findViewById(R.id.grid_searchhead_lately), R.id.tv_hotcity));
        EditText city = (EditText) picker.findViewById(R.id.et_search);
        city.setText("京");
        // The search action is fired with no key event.
        picker.onEditorAction(city, EditorInfo.IME_ACTION_SEARCH, null);
        final ListView found = (ListView) picker.findViewById(R.id.search_list);
        // Waits for the adapter to be set and for an abroad match to appear, because the fuzzy
        // search fills both sections.
        waitUntil(() -> found.getAdapter() != null && texts(found, R.id.city_name).contains("东京"));
        List<String> cities = texts(found, R.id.city_name);
        // The domestic section header comes first, followed by Beijing; the abroad header must
        // precede Tokyo.
        assertEquals(Arrays.asList("国内城市", "北京市"), cities.subList(0, 2));
        assertTrue(cities.indexOf("海外城市") < cities.indexOf("东京"));
        clickItem(found, cities.indexOf("东京"));
        shadowOf(search).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shows(search, Arrays.asList("浅草和风公寓"));
        assertEquals(View.GONE, search.findViewById(R.id.lin_yunmap).getVisibility());

        // a picker closed before its place is found drops the fix
        Robolectric.buildActivity(HouseChooseCityActivity.class, asked).create().destroy();
        // Idling the main looper runs the callbacks queued by the destroy; the test passes if none
        // of them throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMapShowsTheCitysHousesAndATapOpensOne() {
        HouseSearchMainActivity search = search(tile());
        search.findViewById(R.id.lin_yunmap).performClick();
        HouseSearchHouseMapActivity map = next(search, HouseSearchHouseMapActivity.class);
        // The markers appear only after the city's houses load, so the test waits for at least the
        // two Beijing ones.
        waitUntil(() -> markers(map).size() >= 2);
        Marker guomao = null;
        for (Marker marker : markers(map)) {
            // Each marker carries its house id as its object, which is how the Guomao flat's
            // marker is found.
            if ("92001".equals(marker.getObject())) {
                guomao = marker;
            }
        }
        map.onMarkerClick(guomao);
        // The info panel can become visible before its title is filled, so the test waits for
        // both.
        waitUntil(() -> map.findViewById(R.id.ll_house_info).getVisibility() == View.VISIBLE && text(map, R.id.tv_house_title).length() > 0);
        assertEquals("国贸阳光两居", text(map, R.id.tv_house_title));
        assertEquals("¥380", text(map, R.id.tv_house_price));
        map.findViewById(R.id.ll_house_info).performClick();
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(HouseSearchDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("92001", details.getStringExtra("houseId"));
    }

    /** The markers the screen put on its map (the 2D map lists none of them without a drawn screen). */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(HouseSearchHouseMapActivity map) {
        try {
            // Reads the screen's private cloudOverlay field, which is null until the overlay is
            // created; until then the result is an empty list.
            java.lang.reflect.Field overlay = HouseSearchHouseMapActivity.class.getDeclaredField("cloudOverlay");
            overlay.setAccessible(true);
            if (overlay.get(map) == null) {
                return Collections.emptyList();
            }
            // The mPoiMarks field is looked up on the overlay's runtime class, and the overlay's
            // own list is returned uncopied.
            java.lang.reflect.Field marks = overlay.get(map).getClass().getDeclaredField("mPoiMarks");
            marks.setAccessible(true);
            return (List<Marker>) marks.get(overlay.get(map));
        } catch (ReflectiveOperationException e) {
            // A missing field becomes an AssertionError, so it fails the test like any assertion.
            throw new AssertionError(e);
        }
    }
}
