/*
 * Static helpers that map location codes to the codes used for city searches, convert coordinate
 * types, split comma lists and check the network. citycodeOther and citycodeJavaOther are parallel
 * arrays: isOtherCity returns an index into the first, which getCityCode and getCityCodeReplace
 * use to pick the matching entry of the second.
 */
package com.torvivel.utils;

import android.content.Context;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonUtils {
    private static String[] municipalityCityCode = {"010", "021", "022", "023"}; //直辖市的citycode数组
    /**
     * Must stay the same length and in the same order as citycodeJavaOther.
     */
    private static String[] citycodeOther = {"1886", "1852", "1853"};//港澳台的citycode数组，与citycodeJavaOther按下标对应
    private static String[] citycodeJavaOther = {"710100", "810100", "820100"};//港澳台对应的城市代码，参照上述数组


    /**
     * 判断citycode是不是直辖市
     *
     * @param citycode
     */
    public static boolean isMunicipality(String citycode) {
        // Calls equals on the argument, so a null citycode throws NullPointerException.
        for (int i = 0; i < municipalityCityCode.length; i++) {
            if (citycode.equals(municipalityCityCode[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断citycode是不是其他地区，是则返回其下标，否则返回-1
     *
     * @param citycode
     */
    public static int isOtherCity(String citycode) {
        for (int i = 0; i < citycodeOther.length; i++) {
            if (citycode.equals(citycodeOther[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据代码是否为其他地区，从而获得citycode给城市搜索使用
     *
     * @param citycodeLocation
     * @param areacodeLocation
     */
    public static String getCityCode(String citycodeLocation, String areacodeLocation) {
        int flag = isOtherCity(citycodeLocation);

        // A matching code wins; otherwise the area code is returned unchanged.
        return flag != -1 ? citycodeJavaOther[flag] : areacodeLocation;
    }

    /**
     * 根据代码是否为其他地区，从而获得citycode给城市搜索使用, 使用area截取
     *
     * @param citycodeLocation
     * @param areacodeLocation
     */
    public static String getCityCodeReplace(String citycodeLocation, String areacodeLocation) {
        int flag = isOtherCity(citycodeLocation);

        // For an unmatched code, keeps the first four characters and appends "00", so "110105"
        // becomes "110100"; an area code shorter than four characters throws
        // StringIndexOutOfBoundsException.
        return flag == -1 ? areacodeLocation.substring(0, 4) + "00" : citycodeJavaOther[flag];
    }


    public static String getCodeReplaceCity(String areacodeLocation) {
        // Applies the same four-character cut as getCityCodeReplace, but returns "" when
        // StringUtils.isEmpty reports the code as empty.
        return !StringUtils.isEmpty(areacodeLocation) ? areacodeLocation.substring(0, 4) + "00" : "";
    }


    /**
     * 将LatLonPoint 转为 LatLng
     *
     * @param latLonPoint 待转换的坐标点
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }


    /**
     * 按英文逗号拆分，保留空的段，如 "a,,b" 得到 a、""、b
     */
    public static List<String> CommaSplite(String str) {
        // A limit of -1 also keeps trailing empty pieces, so "a,b," gives a, b and "". The
        // ArrayList copy can grow, unlike the fixed-size list from Arrays.asList.
        return new ArrayList<String>(Arrays.asList(str.split(",", -1)));
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetWorkConnected(Context context) {
        // Delegates to UIUtils.
        return UIUtils.isNetWorkConnected(context);
    }

}
