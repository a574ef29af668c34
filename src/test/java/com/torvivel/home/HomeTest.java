/*
 * Tests the main screen: the Home tab's banner pager filled from the server, the four tiles on
 * Home, how many Home tabs remain after recreation, and the tenant or landlord identity chosen in
 * the Mine tab. Banner taps go through tapBanner, which clicks a page view, idles the main looper
 * and takes the next started intent, so every tap is checked against one intent or none. Tabs are
 * found by fragment type among those the main activity's fragment manager holds. The identity
 * tests start new MainActivity instances to show the choice is stored, not held by one activity.
 */
package com.torvivel.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvivel.R;
import com.torvivel.TestSupport;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.OperationalActivitiesActivity;
import com.torvivel.ui.activity.h5.H5Activity;
import com.torvivel.ui.activity.h5.KaH5Activity;
import com.torvivel.ui.activity.house.HouseSearchMainActivity;
import com.torvivel.ui.activity.travel.TravelActivity;
import com.torvivel.ui.activity.travel.TravelBrowseActivity;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.ui.fragment.HomeFragment;
import com.torvivel.ui.fragment.LandlordFragment;
import com.torvivel.ui.fragment.PersonalFragment;
import com.torvivel.ui.fragment.TripFragment;
import com.torvivel.ui.fragment.house.HouseMainFragment;
import com.torvivel.ui.StartTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab (the server's banners, each kind opening what its turnType says, the four tiles) and the identity switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() {
        // The banners and other Home data come from this server, started once for the class.
        TestSupport.startServer();
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first fragment of the given type, or null when none has been added yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The banner pager of the Home tab, once the server's banners are in it. */
    static ViewPager banners(MainActivity main) {
        // loadData replaces fl_slide_image and its empty pager (the last child) by one with the banners
        final View home = fragment(main, HomeFragment.class).getView();
        // Polls because the pager is swapped in after the banners load; the lookup runs again each
        // time, never keeping the first pager it finds.
        waitUntil(() -> banner(home).getAdapter() != null);
        return banner(home);
    }

    private static ViewPager banner(View home) {
        ViewGroup frame = (ViewGroup) home.findViewById(R.id.fl_slide_image);
        // The replacement pager is the frame's last child, which is why the last index is read
        // rather than an id.
        return (ViewPager) frame.getChildAt(frame.getChildCount() - 1);
    }

    /** Taps banner i (its page view, as the pager's adapter hands it out) and returns what it started. */
    static Intent tapBanner(MainActivity main, ViewPager pager, int i) {
        ((View) pager.getAdapter().instantiateItem(pager, i)).performClick();
        // Idling the main looper runs work the click posted, such as switching tabs, before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The next started intent is taken off the queue, so each tap sees only its own intent,
        // and null when it started none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void bannersComeFromTheServerAndEachKindOpensItsPage() {
        MainActivity main = StartTest.firstRun();
        ViewPager pager = banners(main);
        int online = 0;
        for (Map<String, Object> banner : StandInServer.collection("homeBanners")) {
            // A banner without an online key counts as online; only an explicit false leaves it
            // out. The seven counted match banners 0 to 6 tapped below.
            online += Boolean.FALSE.equals(banner.get("online")) ? 0 : 1;
        }
        assertEquals(7, online);

        Intent web = tapBanner(main, pager, 0);
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.travel-app.example/h5/summer.html", web.getStringExtra("h5url"));
        assertEquals("夏日特惠", web.getStringExtra("titleString"));
        assertEquals("http://img.travel.example/banner/summer_share.png", web.getStringExtra("sharePic"));

        Intent search = tapBanner(main, pager, 1);
        assertEquals(HouseSearchMainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("460200", search.getStringExtra("city_code"));
        // The default passed here is true, so the assertion fails unless the intent carries
        // isHaiwai set to false.
        assertFalse(search.getBooleanExtra("isHaiwai", true));

        // Banner 2 starts nothing and instead switches to the trip tab.
        assertNull(tapBanner(main, pager, 2));
        assertTrue(fragment(main, TripFragment.class).isVisible());

        Intent higo = tapBanner(main, pager, 3);
        assertEquals(TravelDetailsActivity.class.getName(), higo.getComponent().getClassName());
        assertEquals("101", higo.getStringExtra("Id"));
        assertEquals(1, higo.getIntExtra("from", 0));

        Intent impression = tapBanner(main, pager, 4);
        assertEquals(TravelBrowseActivity.class.getName(), impression.getComponent().getClassName());
        assertEquals("401", impression.getStringExtra("Id"));
        assertEquals(4, impression.getIntExtra("from", 0));

        Intent topic = tapBanner(main, pager, 5);
        assertEquals(OperationalActivitiesActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(2, topic.getIntExtra("type", 0));
        assertEquals(2, topic.getIntExtra("number", 0));

        Intent custom = tapBanner(main, pager, 6);
        assertEquals(KaH5Activity.class.getName(), custom.getComponent().getClassName());
        assertEquals("http://ka.travel.example/team.html", custom.getStringExtra("h5url"));
    }

    @Test
    public void eachTileOpensItsSearchOrPage() {
        MainActivity main = StartTest.firstRun();
        View home = fragment(main, HomeFragment.class).getView();
        home.findViewById(R.id.img_city).performClick();
        // Each tile's intent is taken off the queue in turn, so every check reads the tile just
        // tapped.
        Intent city = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseSearchMainActivity.class.getName(), city.getComponent().getClassName());
        assertFalse(city.getBooleanExtra("isHaiwai", false));
        home.findViewById(R.id.img_oversea).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("isHaiwai", false));
        home.findViewById(R.id.img_travel).performClick();
        assertEquals(TravelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.img_ka).performClick();
        assertEquals(KaH5Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the identity entry of the Mine tab's popup (tenant or landlord side). */
    private static void switchIdentity(MainActivity main, Fragment mine) {
        // The same popup entry is used from both sides: from the tenant's Mine tab it switches to
        // landlord, from the landlord tab back to tenant.
        mine.getView().findViewById(R.id.ll_tenant_handover).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_mine_landlord).performClick();
        // The tab change happens in posted work, so the looper is idled before the caller checks
        // which fragment shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecreatedMainKeepsOneOfEachTab() {
        StartTest.firstRun();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreation restores the fragments that were added; the count shows Home is not added a
        // second time beside the restored one.
        controller.recreate();
        int homes = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            homes += f instanceof HomeFragment ? 1 : 0;
        }
        assertEquals(1, homes);
        assertTrue(fragment(controller.get(), HomeFragment.class).isVisible());
    }

    @Test
    public void theIdentityChosenInMineIsKeptAcrossStarts() {
        MainActivity main = StartTest.firstRun();
        main.findViewById(R.id.rb_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        switchIdentity(main, fragment(main, PersonalFragment.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rg_landlord).getVisibility());
        assertTrue(fragment(main, HouseMainFragment.class).isVisible());

        // A fresh activity still shows the landlord tab bar, so the identity is kept outside the
        // activity that chose it.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rg_landlord).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rg_tenant).getVisibility());
        again.findViewById(R.id.rb_landlord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        switchIdentity(again, fragment(again, LandlordFragment.class));
        assertTrue(fragment(again, HomeFragment.class).isVisible());

        // After switching back in the second activity, a third one starts on the tenant side.
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, third.findViewById(R.id.rg_tenant).getVisibility());
    }
}
