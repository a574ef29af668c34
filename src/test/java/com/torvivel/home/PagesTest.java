/*
 * Robolectric tests that drive the pages reached from the Home banners and the Discover tab,
 * checking views, the Intents the pages start, and the shadowed WebView's loaded address and
 * script interfaces. fromBanner starts the app, taps a banner through HomeTest's helpers and
 * builds the target activity from the Intent that tap produced. Loading is asynchronous, so each
 * check follows a waitUntil poll for an adapter to appear or to be replaced. Comparing adapter
 * references taken before an action is how a test knows a reload has finished.
 */
package com.torvivel.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvivel.R;
import com.torvivel.TestSupport;
import com.torvivel.api.H5Interface;
import com.torvivel.ui.StartTest;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.OperationalActivitiesActivity;
import com.torvivel.ui.activity.h5.H5Activity;
import com.torvivel.ui.activity.h5.KaH5Activity;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.travel.TravelBrowseActivity;
import com.torvivel.ui.activity.travel.TravelCityActivity;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.ui.fragment.DiscoverFragment;
import com.torvivel.ui.mInterface.JavaScriptObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages the Home tab leads to (topic page, web pages with share) and the Discover tab's page and JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, so the server is already answering when the
        // first activity loads its data.
        TestSupport.startServer();
    }

    /** The activity that the Home banner i opens, built from the banner's Intent. */
    private static <T extends Activity> T fromBanner(int i, Class<T> type) {
        MainActivity main = StartTest.firstRun();
        ViewPager pager = HomeTest.banners(main);
        // The page is built from the exact Intent the banner would start, so it runs with the
        // banner's own extras. setup() takes it through create, start and resume before any
        // assertion.
        return Robolectric.buildActivity(type, HomeTest.tapBanner(main, pager, i)).setup().get();
    }

    private static String name(GridView list, int i) {
        // Reads the row through TripTest.text, which asks the adapter for a fresh row view, so it
        // works whether or not the GridView has laid out its children.
        return TripTest.text(list, i, R.id.tv_title);
    }

    @Test
    public void aTopicPageShowsItsTagsAndEachTagsItems() {
        OperationalActivitiesActivity topic = fromBanner(5, OperationalActivitiesActivity.class);
        final GridView items = (GridView) topic.findViewById(R.id.gv_listdata);
        // The item grid has no adapter until the topic's data has arrived.
        waitUntil(() -> items.getAdapter() != null);
        assertEquals("跟着达人去旅行", ((TextView) topic.findViewById(R.id.tv_briefintroduction)).getText().toString());
        assertEquals("专题线路以出行日期的价格为准。", ((TextView) topic.findViewById(R.id.tv_activityrules)).getText().toString());
        GridView tags = (GridView) topic.findViewById(R.id.gv_tag);
        assertEquals(2, tags.getAdapter().getCount());
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("三亚海岛亲子四日游", name(items, 0));

        // Choosing a tag installs a new adapter, so this reference lets the wait below notice when
        // the second tag's items have replaced the first tag's one item.
        final ListAdapter first = items.getAdapter();
        // Position 1 is the second of the two tags.
        tags.performItemClick(null, 1, 1);
        waitUntil(() -> items.getAdapter() != first);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("丽江古城三日游", name(items, 0));
        items.performItemClick(null, 0, 0);
        Intent detail = shadowOf(topic).getNextStartedActivity();
        assertEquals(TravelDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The item's id reaches the detail page as the string extra "Id".
        assertEquals("101", detail.getStringExtra("Id"));

        // pulling down loads the page again, back on its first tag
        final ListAdapter second = items.getAdapter();
        ((PullToRefreshScrollView) topic.findViewById(R.id.scrollview)).pullDownToRefresh();
        // After the refresh the grid shows the first tag's item again, so a reload also resets the
        // tag choice.
        waitUntil(() -> items.getAdapter() != second);
        assertEquals("三亚海岛亲子四日游", name(items, 0));
    }

    @Test
    public void aHouseTopicOpensTheHouseAndAMissingTopicOffersToReload() {
        // Built directly with type 1 and number 1 rather than from a banner. The click below shows
        // that this type's items open house details.
        OperationalActivitiesActivity topic = Robolectric.buildActivity(OperationalActivitiesActivity.class,
                new Intent().putExtra("type", 1).putExtra("number", 1)).setup().get();
        final GridView items = (GridView) topic.findViewById(R.id.gv_listdata);
        waitUntil(() -> items.getAdapter() != null);
        assertEquals("外滩江景三居", name(items, 0));
        // Row 1 is the second house of the topic. Its house id travels as the "houseId" extra.
        items.performItemClick(null, 1, 1);
        Intent house = shadowOf(topic).getNextStartedActivity();
        assertEquals(HouseSearchDetailsActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("92006", house.getStringExtra("houseId"));

        // Type 3 is given with no number, and the page ends in its error state instead of showing
        // content.
        OperationalActivitiesActivity missing = Robolectric.buildActivity(OperationalActivitiesActivity.class,
                new Intent().putExtra("type", 3)).setup().get();
        final ViewGroup state = (ViewGroup) missing.findViewById(R.id.sl_statelayout);
        // the StateLayout's children: loading, error, content
        waitUntil(() -> state.getChildAt(1).getVisibility() == View.VISIBLE);
        // Once the error child is visible, the loading child must be hidden, so only one state
        // shows at a time.
        assertEquals(View.GONE, state.getChildAt(0).getVisibility());
    }

    @Test
    public void aWebPageLoadsItsAddressSharesAndClosesFromItsScript() {
        H5Activity page = fromBanner(0, H5Activity.class);
        // The WebView has no id. It is the first child added to ll_web, so it is found by
        // position.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.ll_web)).getChildAt(0);
        assertEquals("http://www.travel-app.example/h5/summer.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("夏日特惠", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // a link to another site opens in the browser, away from the page's script bridge
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/");
        // The foreign link is handed to a browser through ACTION_VIEW, and the WebView keeps its
        // original address.
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        assertEquals("http://www.travel-app.example/h5/summer.html", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.tv_right).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        GridView platforms = (GridView) share.getContentView().findViewById(R.id.gridView_share);
        platforms.performItemClick(null, 2, 2);
        // The share callback is posted to the main looper. Idling runs it, so the success toast
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        ((JavaScriptObject) shadowOf(web).getJavascriptInterface("jsAndroid")).funFromAndroid();
        assertTrue(page.isFinishing());

        // the landlord's rules page (tag_web 10001) has no share
        H5Activity rules = Robolectric.buildActivity(H5Activity.class, new Intent().putExtra("h5url", "http://api.travelstay.example/api/templates/html/uploadHouseForChina.html")
                .putExtra("tag_web", H5Activity.H5_TAG_HOST)).setup().get();
        // With H5_TAG_HOST the share button in tv_right is hidden.
        assertEquals(View.GONE, rules.findViewById(R.id.tv_right).getVisibility());
    }

    /** A link the page follows: the page's WebViewClient is asked, and the new page enters the history. */
    private static void follow(WebView web, String url) {
        // The client is asked directly, so the address never becomes the WebView's loaded URL.
        // Only the history entry pushed next records the navigation.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(web).pushEntryToHistory(url);
    }

    @Test
    public void theCustomTravelPageClosesOnBackOnceItsFormIsSent() {
        KaH5Activity page = fromBanner(6, KaH5Activity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.ll_web)).getChildAt(0);
        assertEquals("http://ka.travel.example/team.html", shadowOf(web).getLastLoadedUrl());
        // The first page is pushed into the history by hand. Otherwise the form page reached next
        // would have nothing to go back to.
        shadowOf(web).pushEntryToHistory("http://ka.travel.example/team.html");
        follow(web, "http://ka.travel.example/form.html");
        page.findViewById(R.id.tv_left).performClick();
        // On the form page, back steps the WebView back once and the page stays open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!page.isFinishing());
        follow(web, "http://ka.travel.example/success.html");
        page.findViewById(R.id.tv_left).performClick();
        // On the success page, back closes the activity without a second goBack. The count stays
        // at 1.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    @Test
    public void discoverLoadsThePickedCitysPageAndItsScriptOpensANoteOrAnImpression() {
        MainActivity main = StartTest.firstRun();
        main.findViewById(R.id.rb_discover).performClick();
        // Idling lets the tab switch complete, so the fragment's view exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = HomeTest.fragment(main, DiscoverFragment.class).getView();
        WebView web = (WebView) tab.findViewById(R.id.webView);
        assertEquals("http://javaapi.travel.example:9090/api/templates/travel/find/pages/list.html", shadowOf(web).getLastLoadedUrl());

        tab.findViewById(R.id.tv_right).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(TravelCityActivity.class.getName(), picker.getComponent().getClassName());
        // The picker answers with RESULT_CANCELED, yet the fragment still applies the returned
        // city_code and city_name.
        shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, new Intent().putExtra("city_code", "530700").putExtra("city_name", "丽江市"));
        assertEquals("丽江市", ((TextView) tab.findViewById(R.id.tv_right)).getText().toString());
        // The list page is reloaded with the picked code as its cityId query, for example
        // cityId=530700.
        assertEquals("http://javaapi.travel.example:9090/api/templates/travel/find/pages/list.html?cityId=530700", shadowOf(web).getLastLoadedUrl());

        H5Interface bridge = (H5Interface) shadowOf(web).getJavascriptInterface("h5Interface");
        // The first argument selects the target: "7" opens TravelBrowseActivity with "from" 4, and
        // "8" gives "from" 3, each carrying the second argument as "Id".
        bridge.returnValue("7", "401");
        Intent impression = shadowOf(main).getNextStartedActivity();
        assertEquals(TravelBrowseActivity.class.getName(), impression.getComponent().getClassName());
        assertEquals("401", impression.getStringExtra("Id"));
        assertEquals(4, impression.getIntExtra("from", 0));
        bridge.returnValue("8", "301");
        Intent note = shadowOf(main).getNextStartedActivity();
        assertEquals("301", note.getStringExtra("Id"));
        assertEquals(3, note.getIntExtra("from", 0));
    }
}
