/*
 * Writes error and debug messages to the Android log, under the fixed tag unless the caller passes
 * its own tag.
 */
package com.torvivel.util;

import android.util.Log;

/**
 * 日志工具（旧版），单参数时使用默认 TAG
 */
public class LogUtil {

    private static final String TAG = "Tango";

    public static void logE(String msg) {
        // String.valueOf writes a null message as the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
