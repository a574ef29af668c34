/*
 * Loads avatar images through xUtils. getCircleImageOptions builds options that cut the image to a
 * circle and show one drawable while loading and on failure, displayImage binds a URL with such
 * options to a view, and toRoundBitmap passes rounding to ImageTools.
 */
package com.torvivel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torvivel.utils.ImageTools;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 头像加载（旧版），通过 xUtils 加载
 */
public class ImageloaderTools {

    private Context context;

    public void initConfig(Context context) {
        this.context = context;
    }

    /**
     * 圆形图片的加载参数，加载中和失败时显示 defaultResId
     */
    public ImageOptions getCircleImageOptions(int defaultResId) {
        return new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(defaultResId)
                .setFailureDrawableId(defaultResId)
                .build();
    }

    public void displayImage(String url, ImageView imageView, ImageOptions options) {
        x.image().bind(imageView, url, options);
    }

    /**
     * A new ImageTools is made on each call because its toRoundBitmap is an instance method; the
     * result is a new square bitmap whose side is the shorter edge of the input.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        return new ImageTools().toRoundBitmap(bitmap);
    }
}
