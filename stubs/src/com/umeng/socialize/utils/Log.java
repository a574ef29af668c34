package com.umeng.socialize.utils;

// Stand-in for the Umeng social SDK's log helper: writes to the Android log.

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
