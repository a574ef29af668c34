/*
 * Holds app-wide state in static fields that onCreate fills once the process starts: the instance,
 * a private preferences store, the display metrics and a width scale measured against a 720-pixel
 * design. Every static helper below reads or writes that store, so a call made before onCreate
 * runs finds it null. Login state is two stored strings, token and uid, and the city and
 * static-data version codes are kept as plain stored strings.
 */
package com.torvivel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import org.xutils.x;

/**
 * 应用入口：保存登录信息、屏幕参数等全局数据
 */
public class TangoApplication extends Application {

    public static TangoApplication instance;
    public static SharedPreferences preferences;
    public static DisplayMetrics displayMetrics;
    /**
     * 屏幕宽度相对 720 像素设计稿的比例
     */
    public static float screenWidthScale = 1f;
    /**
     * 当前用户昵称（聊天显示用）
     */
    public static String currentUserNick = "";

    private static final String PREFERENCES_NAME = "tango_app";
    private static final String KEY_CITY_CODE = "City_Version_Code";
    private static final String KEY_STATIC_DATA = "Static_Data_Version_Code";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Initializes the xUtils library with this application, after the preferences are ready.
        x.Ext.init(this);
        displayMetrics = getResources().getDisplayMetrics();
        // Float division keeps fractions: a 1080-pixel-wide screen gives 1080 / 720 = 1.5, and a
        // 540-pixel one gives 0.75.
        screenWidthScale = displayMetrics.widthPixels / 720f;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * 应用的版本号（versionCode）
     */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup yields an empty string rather than an exception, so callers
            // must treat "" as an unknown version.
            return "";
        }
    }

    /**
     * 是否已登录（本地保存了登录 token）
     */
    public static boolean hasLoginAuth() {
        // Both stored values must be non-empty. A saved token without a uid, or a uid without a
        // token, counts as logged out.
        return !TextUtils.isEmpty(preferences.getString("Member_Login_Token", ""))
                && !TextUtils.isEmpty(preferences.getString("Member_Login_Uid", ""));
    }

    /**
     * 当前登录用户的 uid，未登录时为 ""
     */
    public static String getUID() {
        return preferences.getString("Member_Login_Uid", "");
    }

    /**
     * 本地城市数据的版本号
     */
    public static String getCityCode() {
        return preferences.getString(KEY_CITY_CODE, "");
    }

    public static void setCityCode(String cityCode) {
        // commit() writes synchronously and blocks the calling thread until the value is on disk.
        // The same holds for setStaticData below.
        preferences.edit().putString(KEY_CITY_CODE, cityCode).commit();
    }

    /**
     * 本地静态数据（设施、房型等字典）的版本号
     */
    public static String getStaticData() {
        return preferences.getString(KEY_STATIC_DATA, "");
    }

    public static void setStaticData(String staticData) {
        preferences.edit().putString(KEY_STATIC_DATA, staticData).commit();
    }
}
