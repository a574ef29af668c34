/*
 * Reads and writes a few login and app-state values in the private SharedPreferences file
 * tango_data. Each setter writes through the one editor made in the constructor and commits at
 * once. Each getter reads straight from the preferences and falls back to a default when the key
 * is absent. exit clears only the login values.
 */
package com.torvivel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存到本地数据持久化
 */
public class SPUtils {

    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private static final String IS_FIRST = "is_first";
    private static final String TOKEN = "token";
    private static final String UID = "uid";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CITY_VERSION_CODE = "city_version_code";
    private static final String UPDATA_CITY_VERSION_CODE = "updata_city_version_code";

    public SPUtils(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("tango_data", Context.MODE_PRIVATE);
        // One editor serves the whole life of this object, and any edit left pending on it is
        // written by the next commit from any setter.
        mEditor = mSharedPreferences.edit();
    }

    /**
     * 保存token
     *
     * @param token token
     */
    public void setToken(String token) {
        mEditor.putString(TOKEN, token);
        // commit writes synchronously and returns whether it succeeded, but the boolean is not
        // passed back to callers.
        mEditor.commit();
    }

    /**
     * 获取token
     *
     * @return token
     */
    public String getToken() {
        return mSharedPreferences.getString(TOKEN, "");
    }

    /**
     * 保存uid
     *
     * @param uid uid
     */
    public void setUID(String uid) {
        mEditor.putString(UID, uid);
        mEditor.commit();
    }

    /**
     * 获取uid
     *
     * @return uid
     */
    public String getUID() {
        return mSharedPreferences.getString(UID, "");
    }

    /**
     * 保存是否是第一次打开
     */
    public void setIsFirst(boolean isFirst) {
        mEditor.putBoolean(IS_FIRST, isFirst);
        mEditor.commit();
    }

    /**
     * 是否第一次打开
     */
    public boolean isFirst() {
        // Defaults to false, so on a fresh install this reports false until setIsFirst is called.
        return mSharedPreferences.getBoolean(IS_FIRST, false);
    }

    /**
     * 保存当前code
     */
    public void setCountryCode(String code) {
        mEditor.putString(COUNTRY_CODE, code);
        mEditor.commit();
    }

    /**
     * 保存当前City_Version_Code
     */
    public void setCityVersion(String city_version) {
        mEditor.putString(CITY_VERSION_CODE, city_version);
        mEditor.commit();
    }

    /**
     * 获取当前code
     */
    public String getCountryCode() {
        return mSharedPreferences.getString(COUNTRY_CODE, "");
    }

    /**
     * 获取当前City_Version_Code
     */
    public String getCityVersion() {
        // Defaults to the string "0" rather than an empty string, as getIsUpdataCityVersion also
        // does.
        return mSharedPreferences.getString(CITY_VERSION_CODE, "0");
    }

    /**
     * 保存是否更新City_Version_Code
     */
    public void setIsUpdataCityVersion(String isUpdataCityVersion) {
        mEditor.putString(UPDATA_CITY_VERSION_CODE, isUpdataCityVersion);
        mEditor.commit();
    }

    /**
     * 获取是否更新City_Version_Code
     */
    public String getIsUpdataCityVersion() {
        return mSharedPreferences.getString(UPDATA_CITY_VERSION_CODE, "0");
    }

    /**
     * 退出帐号的时候就清理了token和uid,其余还是保留
     */
    public void exit() {
        // Stores empty strings instead of removing the keys, so afterwards getToken and getUID
        // return "" just as they did before any login. The country, city version and first-run
        // values stay.
        mEditor.putString(TOKEN, "");
        mEditor.putString(UID, "");
        mEditor.commit();
    }
}
