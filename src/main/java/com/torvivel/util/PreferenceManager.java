/*
 * Holds one SharedPreferences handle for the private "saveInfo" file, created by init; the
 * instance stays null until init has run.
 */
package com.torvivel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天相关的本地设置，使用前先 init
 */
public class PreferenceManager {

    private static final String PREFERENCE_NAME = "saveInfo";
    private static PreferenceManager mPreferenceManager;
    private SharedPreferences mSharedPreferences;

    private PreferenceManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (mPreferenceManager == null) {
            // The application context is used instead of the caller's context, so a passed-in
            // Activity is not kept alive by the static instance; later init calls keep the first
            // instance.
            mPreferenceManager = new PreferenceManager(context.getApplicationContext());
        }
    }
}
