/*
 * Static helpers for screen code: unit conversion with the application's display metrics, screen
 * size and network checks, hiding the keyboard, a two-decimal input limit, random digit strings,
 * one shared progress dialog, and stopping a send-code countdown. The dialog is static state, and
 * dialogLoad always closes the previous one before opening another, so at most one is tracked.
 * stopCountdownIfRefused parses the server answer and passes refusals to stopCountdown.
 */
package com.torvivel.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.torvivel.TangoApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * 界面相关工具：尺寸换算、屏幕尺寸、网络状态、软键盘、加载框
 */
public class UIUtils {

    /**
     * Keeps the dialog, and through it the context it was made with, until closeDialog sets it
     * back to null.
     */
    private static ProgressDialog loadDialog;

    /**
     * dp 转 px
     */
    public static int dip2px(float dpValue) {
        float scale = TangoApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value instead of truncating; e.g.
        // 1.3 dp at density 3 gives 3.9 + 0.5 = 4.4, cast to 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp 转 px
     */
    public static int sp2px(float spValue) {
        float fontScale = TangoApplication.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dip2px, but scaledDensity also includes the user's font size setting.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taken from the current display metrics, so the width and height follow the current
        // orientation.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies this window's token.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 限制输入框最多两位小数
     */
    public static void inputDecimalTwo(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int dot = text.indexOf('.');
                // A leading dot gets a 0 in front, e.g. .5 becomes 0.5. Changing s re-enters
                // afterTextChanged, which then finds the dot at index 1 and checks the decimals.
                if (dot == 0) {
                    s.insert(0, "0");
                } else if (dot > 0 && text.length() - dot - 1 > 2) {
                    // Only the first dot is checked, and digits past the second decimal are cut;
                    // e.g. 3.14159 becomes 3.14, and the re-entered call finds nothing more to
                    // cut.
                    s.delete(dot + 3, text.length());
                }
            }
        });
    }

    /**
     * 上传文件名用的随机串（6 位数字）
     */
    public static String nameRandom() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Each of the six digits is drawn separately from 0 to 9, so leading zeros are kept, e.g.
        // 004217.
        for (int i = 0; i < 6; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 显示加载框
     */
    public static void dialogLoad(Context context, String msg) {
        // Closing first means a second dialogLoad replaces the dialog on screen instead of leaving
        // it shown and untracked.
        closeDialog();
        loadDialog = new ProgressDialog(context);
        loadDialog.setMessage(msg);
        loadDialog.show();
    }

    /**
     * 关闭加载框
     */
    public static void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next dialogLoad starts fresh.
        loadDialog = null;
    }

    /**
     * A code that was not sent: the countdown stops, the send button comes back and the message
     * shows while the screen is there (context not null).
     */
    public static void stopCountdown(CountDownTimer timer, Context context, String message, int duration) {
        timer.cancel();
        // cancel stops further ticks but does not call onFinish, so it is called here by hand to
        // run the timer's end-of-count code.
        timer.onFinish();
        // A null context skips only the toast; the timer is stopped either way.
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }

    /**
     * A send-code answer whose returnCode is not 0 refused the code: the countdown stops and the
     * server's message shows.
     */
    public static void stopCountdownIfRefused(String result, CountDownTimer timer, Context context, int duration) {
        try {
            // Missing keys or text that is not JSON raise JSONException, which is only printed,
            // and the countdown keeps running.
            JSONObject error = new JSONObject(result).getJSONObject("error");
            // returnCode 0 means the code was sent, so the timer keeps counting.
            if (error.getInt("returnCode") != 0) {
                stopCountdown(timer, context, error.getString("returnUserMessage"), duration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
