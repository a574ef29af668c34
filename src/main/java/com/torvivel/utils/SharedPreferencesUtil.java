/*
 * Reads and writes string and int values in a single private SharedPreferences file named config.
 * Every save commits synchronously, so the value is on disk when the call returns, and every read
 * returns the caller's default when the key is missing.
 */
package com.torvivel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存简单配置（身份、支付结果等）
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }
}
