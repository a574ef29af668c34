/*
 * Tests of the start-up update check and the home popup image. publish() uploads random APK bytes
 * with an HTTP PUT and adds an appVersions row, and popup() adds a homePopups row that is active
 * now. Both record their rows in added, which unpublish() removes after each test, so published
 * versions do not carry over to the next test on the shared server. Dialogs are found and clicked
 * by their text. The last test calls MainPresenter.downloadApp directly and records progress
 * through its own IMainView.
 */
package com.torvivel.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvivel.TangoApplication;
import com.torvivel.TestSupport;
import com.torvivel.entity.HomePopupImgs;
import com.torvivel.presenter.MainPresenter;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.IMainView;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.StartTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start: no update, an optional one, a forced one with its download; then the popup image. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * An instance field, so JUnit's fresh instance per test gives each test an empty list.
     */
    private final List<Map<String, Object>> added = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Publishes a newer version (removed again after the test): its APK bytes on the image host, its row. */
    private byte[] publish(int versionCode, boolean force) throws Exception {
        byte[] apk = new byte[10000];
        // Random bytes make the file check later compare real content, not a pattern a wrong
        // download could also match.
        new Random().nextBytes(apk);
        // The version code is part of the file name, so each published version has its own file.
        String url = "http://img.travelstay.example/apk/tangolvju-" + versionCode + ".apk";
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(apk);
        }
        // Fails at once if the upload was not accepted, rather than later on a missing file.
        assertEquals(200, put.getResponseCode());
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("id", StandInServer.nextId());
        version.put("versionCode", (long) versionCode);
        version.put("url", url);
        version.put("force", force);
        StandInServer.collection("appVersions").add(version);
        added.add(version);
        return apk;
    }

    /** A home popup image shown from now on for a minute (removed again after the test). */
    private void popup() {
        Map<String, Object> popup = new LinkedHashMap<>();
        popup.put("id", StandInServer.nextId());
        popup.put("imgUrl", "http://img.travel-images.example/popup/welcome.png");
        // Start and end times are one second in the past and a minute ahead, so the popup counts
        // as active when the app checks.
        popup.put("startTime", System.currentTimeMillis() - 1000);
        popup.put("endTime", System.currentTimeMillis() + 60000);
        StandInServer.collection("homePopups").add(popup);
        added.add(popup);
    }

    @After
    public void unpublish() {
        // Every row has its own id from nextId, so removeAll on either collection removes only the
        // rows this test added.
        StandInServer.collection("appVersions").removeAll(added);
        StandInServer.collection("homePopups").removeAll(added);
    }

    private static boolean popupShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The popup is told apart from the update dialogs by an ImageView as the first content
        // child. The null checks matter because waitUntil may poll before any dialog exists.
        return dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(android.R.id.content) != null
                && ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView;
    }

    @Test
    public void noUpdateGoesOnToThePopupImage() {
        popup();
        StartTest.firstRun();
        waitUntil(UpdateTest::popupShown);
        ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOptionalUpdateCanWaitThenThePopupShows() throws Exception {
        publish(2, false);
        popup();
        StartTest.firstRun();
        waitUntil(() -> Dialogs.showing("是否下载并安装新版本？"));
        // Postponing the optional update lets start-up continue to the popup image.
        Dialogs.click("以后再说");
        waitUntil(UpdateTest::popupShown);
    }

    @Test
    public void aForcedUpdateDownloadsTheNewestApkAndOpensIt() throws Exception {
        publish(2, false);
        // Only version 3 is forced, and the bytes checked at the end are version 3's, so the
        // newest row decides both the prompt and the download.
        byte[] apk = publish(3, true);
        MainActivity main = StartTest.firstRun();
        waitUntil(() -> Dialogs.showing("当前版本已停止使用，请更新后使用"));
        Dialog forced = ShadowDialog.getLatestDialog();
        // The forced dialog cannot be cancelled, so only updating gets past it.
        assertFalse(shadowOf(forced).isCancelable());
        Dialogs.click("立即更新");
        // The download runs in the background; the install Intent appears only once it has
        // finished.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(Environment.getExternalStorageDirectory() + "/tangolvju/", "tangolvjuapp.apk");
        assertEquals(file.getAbsolutePath(), install.getData().getPath());
        // The file at the fixed path holds exactly the newest version's bytes.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    /** Progress reaches the view as (bytes so far, total): never past the total, ending at it. */
    @Test
    public void downloadProgressCountsUpToTheApkSize() throws Exception {
        final byte[] apk = publish(4, false);
        final List<int[]> progress = new ArrayList<>();
        // A one-element array so the anonymous view can set the flag and the lambda below can read
        // it.
        final boolean[] done = new boolean[1];
        new MainPresenter(new IMainView() {
            @Override
            public void popupImgs(HomePopupImgs homePopupImgs) {
            }

            @Override
            public void updateTG(String update) {
            }

            @Override
            public void updateForceTG(String upgrade) {
            }

            @Override
            public void downloadSuccess() {
                done[0] = true;
            }

            @Override
            public void downloadProgress(int current, int max) {
                progress.add(new int[]{current, max});
            }
        }, TangoApplication.getContext()).downloadApp("http://img.travelstay.example/apk/tangolvju-4.apk");
        waitUntil(() -> done[0]);
        // More than one report shows progress arrives during the download and not only at its end.
        assertTrue(progress.size() > 1);
        for (int[] p : progress) {
            // With the 10000-byte APK, every report has max 10000 and current at most 10000.
            assertTrue(Arrays.toString(p), p[0] <= p[1] && p[1] == apk.length);
        }
        assertEquals(apk.length, progress.get(progress.size() - 1)[0]);
    }
}
