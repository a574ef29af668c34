/*
 * Loads chat images into views through xUtils, letting gif URLs animate, using one lazily created
 * shared instance.
 */
package com.torvivel.util;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 聊天图片加载（支持 gif）
 */
public class ImgTools {

    private static ImgTools instance;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static ImgTools getInstance() {
        if (instance == null) {
            instance = new ImgTools();
        }
        return instance;
    }

    /**
     * 加载网络图片，加载中和失败时显示 defaultResId
     */
    public void getImgFromNetByUrl(String url, ImageView imageView, int defaultResId) {
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(defaultResId)
                .setFailureDrawableId(defaultResId)
                .setIgnoreGif(false)
                .build();
        x.image().bind(imageView, url, options);
    }
}
