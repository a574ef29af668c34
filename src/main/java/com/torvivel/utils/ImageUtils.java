/*
 * Reads bitmaps from resources, files and byte arrays with memory-saving options, compresses
 * bitmaps to bytes, and converts dp values and screen size to pixels.
 */
package com.torvivel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读取、换算工具
 */
public class ImageUtils {

    /**
     * 上传前读取本地图片时的最大边长
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 以省内存的方式读取资源图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and has no alpha, so transparent areas
        // of the resource are lost.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                // The stream is closed even when decoding throws, and an error while closing is
                // ignored.
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 读取本地图片，长边超过 1280 时按 2 的倍数缩小
     */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // This first pass reads only the dimensions into outWidth and outHeight and returns no
        // bitmap. For a file it cannot decode they stay negative, the loop is skipped, and the
        // second decode returns null.
        BitmapFactory.decodeFile(path, opt);
        int sample = 1;
        // Doubles the sample size until the long side fits. For a 4000×3000 photo, 4000 and then
        // 2000 exceed 1280, but 1000 does not, so sample is 4 and the bitmap decodes at 1000×750.
        while (Math.max(opt.outWidth, opt.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opt);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 only affects lossy formats; PNG ignores it.
        bitmap.compress(format, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap byteToBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, and 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
