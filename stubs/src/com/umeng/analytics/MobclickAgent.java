package com.umeng.analytics;

// A stand-in for Umeng analytics' MobclickAgent (the analytics service can't be had here; the served
// SDK's classes fail the JVM's bytecode verifier under the host): it keeps the current page, the
// resumed screen and the signed-in profile in memory and reports nothing anywhere.

import android.content.Context;

public class MobclickAgent {
    public static String currentPage;
    public static Context resumed;
    public static String profile;

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }

    public static void onProfileSignIn(String id) {
        profile = id;
    }

    public static void onProfileSignIn(String provider, String id) {
        profile = provider + ":" + id;
    }

    public static void onProfileSignOff() {
        profile = null;
    }
}
