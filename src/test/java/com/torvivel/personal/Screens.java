package com.torvivel.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static com.torvivel.TestSupport.waitUntil;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Moving through the personal screens as a user does: the next screen, dialogs, list rows. */
class Screens {

    /** Starts the activity that the last one started (checking its class) with that Intent, and returns it. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return com.torvivel.ui.StartTest.next(from, expected);
    }

    /** Waits until the activity has started the expected one (skipping others it started) and returns its Intent. */
    static Intent started(final Activity from, final Class<?> expected) {
        final Intent[] found = {null};
        waitUntil(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (expected.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity to, Activity finished) {
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Answers the camera, gallery or crop screen that the screen started last, as the user would: a photo is
     * written where it asked (EXTRA_OUTPUT), or picked from the card (the result's data), and RESULT_OK returned.
     */
    static void answerPhoto(Activity screen) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = null;
        try {
            File photo = output != null ? new File(output.getPath()) : File.createTempFile("picked", ".jpg");
            BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 120; x++) {
                for (int y = 0; y < 120; y++) {
                    image.setRGB(x, y, x * 2 << 16 | y * 2);
                }
            }
            ImageIO.write(image, "jpg", photo);
            if (output == null) {
                data = new Intent().setData(Uri.fromFile(photo));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /** Whether the image host serves the uploaded bytes under the key, not its placeholder. */
    static boolean imageStored(String key) {
        return !Arrays.equals(get("http://img.travelstay.example/" + key), get("http://img.travelstay.example/none" + System.nanoTime()));
    }

    private static byte[] get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Brings the screen back to the front, as on returning to it from the one it started. */
    static void resume(Activity screen) {
        try {
            java.lang.reflect.Method onPause = Activity.class.getDeclaredMethod("onPause");
            java.lang.reflect.Method onResume = Activity.class.getDeclaredMethod("onResume");
            onPause.setAccessible(true);
            onResume.setAccessible(true);
            onPause.invoke(screen);
            onResume.invoke(screen);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks the view of the latest dialog whose text is the given one. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = find(dialog.getWindow().getDecorView(), text);
        if (found == null) {
            fail("no \"" + text + "\" in the dialog");
        }
        found.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the list shows count data rows (headers and footers left out) and returns them. */
    static List<View> rows(final ListView list, final int count) {
        waitUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
        List<View> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
