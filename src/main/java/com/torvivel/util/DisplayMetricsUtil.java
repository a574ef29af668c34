/*
 * Converts between dp, sp and pixels from the density values in TangoApplication.displayMetrics,
 * which must be non-null before any method except covertDipToPixel runs.
 */
package com.torvivel.util;

import android.util.DisplayMetrics;

import com.torvivel.TangoApplication;

/**
 * 屏幕尺寸单位转换工具类
 */
public class DisplayMetricsUtil {

    /**
     * 将dip或dp(与设备无关的单位)转换为像素（根据屏幕分辨率而产生的缩放）
     */
    public static int dip2px(float dipVal) {
        // densityDpi divided by 160 gives the scale: at 480 dpi, 10 dp is 10*3+0.5 = 30.5,
        // truncated to 30 px.
        final float scale = (float) TangoApplication.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return (int) (dipVal * scale + 0.5f);
    }

    /**
     * 将像素转换为dip或dp(与设备无关的单位)
     */
    public static int px2dip(float pxVal) {
        final float scale = (float) TangoApplication.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return (int) (pxVal / scale + 0.5f);
    }

    /**
     * 将sp转换为px
     */
    public static int sp2px(float spVal) {
        // sp uses scaledDensity, which also follows the user's font size setting.
        return (int) (spVal * TangoApplication.displayMetrics.scaledDensity + 0.5f);
    }

    /**
     * 将px转换为sp
     */
    public static int px2sp(float pxVal) {
        return (int) (pxVal / TangoApplication.displayMetrics.scaledDensity + 0.5f);
    }

    /**
     * 将dpi转换为像素
     */
    public static double covertDipToPixel(double srcDip, int displayDpi) {
        return displayDpi * srcDip / DisplayMetrics.DENSITY_DEFAULT;
    }

}
