/*
 * Binds network images into views through xUtils in preset styles: plain, centre-cropped, circular
 * avatar, square thumbnail and wide banner. Most styles share build, which sets the placeholder
 * shown while loading and on failure. defaultSquare builds its own options so it can add the
 * square flag.
 */
package com.torvivel.util;

import android.widget.ImageView;

import com.torvivel.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 通过 xUtils 加载网络图片（旧版）
 */
public class XUtilsImageLoader {

    /**
     * When crop is set, the scale type also changes to CENTER_CROP, so the image fills the view
     * and the overflow is trimmed. When crop is not set, the builder's default scale type is used.
     */
    private ImageOptions build(boolean crop, boolean circular, int defaultResId) {
        ImageOptions.Builder builder = new ImageOptions.Builder()
                .setLoadingDrawableId(defaultResId)
                .setFailureDrawableId(defaultResId)
                .setCircular(circular);
        if (crop) {
            builder.setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return builder.build();
    }

    public void disPlay(ImageView imageView, String url) {
        x.image().bind(imageView, url, build(false, false, R.mipmap.img_defult));
    }

    /**
     * crop 为 true 时按控件大小居中裁剪
     */
    public void disPlay(ImageView imageView, String url, boolean crop) {
        x.image().bind(imageView, url, build(crop, false, R.mipmap.img_defult));
    }

    /**
     * 圆形头像
     */
    public void disPlayCircular(ImageView imageView, String url) {
        // Combines crop with the circular flag, and uses the avatar placeholder instead of the
        // generic image.
        x.image().bind(imageView, url, build(true, true, R.mipmap.ic_touxiang));
    }

    /**
     * 正方形缩略图
     */
    public void defaultSquare(ImageView imageView, String url) {
        // Uses the same crop and CENTER_CROP settings as build with crop on, and adds setSquare,
        // which build does not offer.
        ImageOptions options = new ImageOptions.Builder()
                .setSquare(true)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_defult)
                .setFailureDrawableId(R.mipmap.img_defult)
                .build();
        x.image().bind(imageView, url, options);
    }

    /**
     * 横向长图，按控件大小居中裁剪
     */
    public void defaultHorizontalRectangle(ImageView imageView, String url) {
        x.image().bind(imageView, url, build(true, false, R.mipmap.img_defult));
    }
}
