package com.torvivel.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvivel.TestSupport;
import com.torvivel.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command of the README: starts the stand-in server, launches the launcher as the host does, follows a
 * first run (guide, then "skip" on the login prompt) to MainActivity, prints the texts it shows and saves a PNG of
 * it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        MainActivity main = StartTest.firstRun();
        View screen = main.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        texts(screen, shown);
        System.out.println("== " + main.getClass().getSimpleName() + " shows:\n" + shown);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        FileOutputStream file = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        file.close();
        System.out.println("== saved " + png.getAbsolutePath());
    }
}
