/*
 * Robolectric tests of the settings screens, run against a server that setUp starts with a user
 * already logged in. One test reads the cache size and clears it through a confirm dialog, then
 * follows the user guide and About links. Another clears the cache from the dedicated clear
 * screen. The last sends feedback and looks it up in the server's feedbacks collection. Before
 * each test, setUp writes one 3 KB file into the application's cache directory, so every cache
 * reading starts from that file.
 */
package com.torvivel.personal;

import android.content.Intent;
import android.view.View;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.user.UserProtocolActivity;
import com.torvivel.ui.activity.personal.PersonalAboutActivity;
import com.torvivel.ui.activity.personal.PersonalClearActivity;
import com.torvivel.ui.activity.personal.PersonalFeedBackActivity;
import com.torvivel.ui.activity.personal.PersonalSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import static com.torvivel.TestSupport.loggedInUser;
import static com.torvivel.TestSupport.startServer;
import static com.torvivel.TestSupport.waitUntil;
import static com.torvivel.personal.Screens.clickInDialog;
import static com.torvivel.personal.Screens.next;
import static com.torvivel.personal.Screens.text;
import static com.torvivel.personal.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the cache, the user guide, About and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws IOException {
        startServer();
        loggedInUser();
        // 3 KB in the app's cache
        FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.tmp"));
        // 3 * 1024 bytes is what both clearing tests expect the size label to show as "3.00KB".
        out.write(new byte[3 * 1024]);
        out.close();
    }

    private static PersonalSettingActivity openSettings() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and filled when it is returned.
        return Robolectric.buildActivity(PersonalSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalSettingActivity.class)).setup().get();
    }

    @Test
    public void settingsShowAndClearTheCacheAndOpenTheGuideAndAbout() {
        PersonalSettingActivity settings = openSettings();
        assertEquals("3.00KB", text(settings, R.id.tv_clear));
        settings.findViewById(R.id.re_setting_clear).performClick();
        // Nothing is deleted until the dialog's confirm button is pressed; after that the label
        // reads "0KB" and the cache directory holds no files.
        clickInDialog(settings.getString(R.string.personal_affirm));
        assertEquals("0KB", text(settings, R.id.tv_clear));
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().listFiles().length);
        // nothing left to clear: said so, no dialog
        ShadowDialog.reset();
        settings.findViewById(R.id.re_setting_clear).performClick();
        assertEquals(settings.getString(R.string.no_cache), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        settings.findViewById(R.id.re_userHelp).performClick();
        // The guide is checked only through the intent that started it; it is never built, and
        // fromTag is the extra it is started with.
        Intent guide = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("MyTenantFragment", guide.getStringExtra("fromTag"));

        settings.findViewById(R.id.re_aboutUs).performClick();
        PersonalAboutActivity about = next(settings, PersonalAboutActivity.class);
        assertEquals(about.getString(R.string.about_code) + "1.0", text(about, R.id.tv_codeName));
        about.findViewById(R.id.tv_right).performClick();
        // Tapping the right-hand title view offers the phone number in a dialog; choosing it
        // starts a tel: intent, which becomes the About screen's next started activity.
        clickInDialog(about.getString(R.string.landlord_tel));
        assertEquals("tel:4005550100", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void theClearScreenClearsTheCache() {
        PersonalClearActivity clear = Robolectric.buildActivity(PersonalClearActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalClearActivity.class)).setup().get();
        assertEquals("3.00KB", text(clear, R.id.tv_clear));
        clear.findViewById(R.id.bt_clear).performClick();
        clickInDialog(clear.getString(R.string.personal_affirm));
        // Unlike the settings screen, which shows "0KB" after clearing, this screen hides its size
        // label.
        assertEquals(View.GONE, clear.findViewById(R.id.tv_clear).getVisibility());
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().listFiles().length);
    }

    @Test
    public void feedbackIsStoredByTheServer() {
        PersonalSettingActivity settings = openSettings();
        settings.findViewById(R.id.re_feedback).performClick();
        PersonalFeedBackActivity feedback = next(settings, PersonalFeedBackActivity.class);
        // nothing typed
        feedback.findViewById(R.id.tv_right).performClick();
        assertEquals(feedback.getString(R.string.feedback_hint), ShadowToast.getTextOfLatestToast());

        // Appending System.nanoTime makes the text unique, so the lookup by content below finds
        // this test's record and no other.
        String content = "希望增加更多城市 " + System.nanoTime();
        type(feedback, R.id.et_feedback, content);
        // The counter shows how many of 200 characters are left; for example, a 20-character text
        // leaves "180".
        assertEquals(String.valueOf(200 - content.length()), text(feedback, R.id.tv_feedback));
        feedback.findViewById(R.id.tv_right).performClick();
        // Sending completes asynchronously and the screen finishes afterwards, so the toast and
        // the stored record are checked only once it is finishing.
        waitUntil(() -> feedback.isFinishing());
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = StandInServer.find("feedbacks", "content", content);
        // The stored record must carry the logged-in user's uid, plus an id that the server
        // assigned.
        assertEquals(TangoApplication.getUID(), stored.get("uid"));
        assertTrue(stored.get("id") != null);
    }
}
