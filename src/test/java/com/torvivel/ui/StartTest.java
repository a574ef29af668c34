/*
 * Drives the app's launch sequence under Robolectric: firstRun walks splash, guide, login prompt
 * and MainActivity in turn through next, which checks the class of each started intent and builds
 * that activity from it. assertShown then presses a tab and looks for a visible fragment by simple
 * class name. Other test classes reuse firstRun and next, and the server is started once for the
 * whole class.
 */
package com.torvivel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.ui.activity.GuideActivity;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.SplashActivity;
import com.torvivel.ui.activity.user.UserLoginPromptActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: splash, guide on a first run, the login prompt, then MainActivity and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        // Static and run once before the class's tests, so all tests share one server.
        TestSupport.startServer();
    }

    /** Starts the activity that the last one started, and returns it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the start out of Robolectric's queue; when nothing was started the intent is null
        // and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume with the intent the previous
        // screen built.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Follows a first run as a user would: the guide's start button, then "skip" on the login prompt. */
    public static MainActivity firstRun() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper is paused in tests, so the clock is moved two seconds ahead to let the
        // splash's delayed work run and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GuideActivity guide = next(splash, GuideActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Moves to the last guide page before the start button is pressed.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.bt_guide_start).performClick();
        UserLoginPromptActivity prompt = next(guide, UserLoginPromptActivity.class);
        prompt.findViewById(R.id.tv_skip).performClick();
        MainActivity main = next(prompt, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void assertShown(MainActivity main, int tab, String fragmentClass) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        boolean shown = false;
        for (Fragment f : fragments) {
            // Compares simple names and does not stop at the first match, so any visible fragment
            // of that class counts.
            if (f.getClass().getSimpleName().equals(fragmentClass) && f.isVisible()) {
                shown = true;
            }
        }
        assertTrue(fragmentClass + " shown", shown);
    }

    @Test
    public void firstRunGoesThroughTheGuideToMainAndEachTenantTabOpens() {
        MainActivity main = firstRun();
        assertShown(main, R.id.rb_home, "HomeFragment");
        assertShown(main, R.id.rb_trip, "TripFragment");
        assertShown(main, R.id.rb_discover, "DiscoverFragment");
        assertShown(main, R.id.rb_personal, "PersonalFragment");
    }

    @Test
    public void aLaterRunGoesStraightToMain() {
        // Marks the login as no longer first and stores the current version code, so the splash
        // treats this as a later run and skips the guide.
        TangoApplication.preferences.edit().putBoolean("Member_Login_First", false)
                .putString("App_versionCode", TangoApplication.getVersionCode(TangoApplication.getContext())).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(splash, MainActivity.class);
    }

    @Test
    public void theIdentitySwitchShowsEachLandlordTab() {
        MainActivity main = firstRun();
        // home(2) switches MainActivity to the landlord tabs; home(1) below switches back to the
        // tenant tabs.
        main.home(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, R.id.rb_house, "HouseMainFragment");
        assertShown(main, R.id.rb_order, "LandlordOrderFragment");
        assertShown(main, R.id.rb_message, "MessageFragment");
        assertShown(main, R.id.rb_landlord, "LandlordFragment");
        main.home(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, R.id.rb_home, "HomeFragment");
    }
}
