/*
 * Thin wrappers over android.util.Log. Every form passes the message through String.valueOf, so a
 * null message is logged as the text "null" instead of reaching Log as null.
 */
package com.torvivel.utils;

import android.util.Log;

/**
 * 日志工具，单参数时使用默认 TAG
 */
public class LogUtils {

    /**
     * Tag used by the one-argument e, i and d; w and v always take a tag.
     */
    private static final String TAG = "Tango";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
