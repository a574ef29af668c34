/*
 * Wraps Picasso loading into ImageViews with default placeholder and error images, and supplies
 * three bitmap transformations: a centered circle crop, rounded corners and a downscaled box blur.
 * A lazily created singleton holds the application context, while the blur method uses the context
 * passed to it. Each transformation recycles the bitmap it is given and returns a new one. Its
 * key, which Picasso adds to the cache key, includes the radius where one exists, so results with
 * different radii are cached apart.
 */
package com.torvivel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.torvivel.R;
import com.torvivel.TangoApplication;

import java.io.File;

/**
 * 用 Picasso 加载网络/本地图片：普通、圆形、圆角、模糊
 */
public class PicassoUtils {

    /**
     * Created on the first getInstance call and reused by every later one; the public constructor
     * still lets callers build separate instances.
     */
    private static PicassoUtils instance;
    private Context context;

    public PicassoUtils(Context context) {
        this.context = context;
    }

    public static PicassoUtils getInstance() {
        if (instance == null) {
            instance = new PicassoUtils(TangoApplication.getContext());
        }
        return instance;
    }

    /**
     * 空地址交给 Picasso 时当作 null，直接显示占位图
     */
    private RequestCreator load(String url) {
        // TextUtils.isEmpty only catches null and zero length, so a blank string such as " " still
        // reaches Picasso as a path.
        return Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url);
    }

    public void disPlay(String url, ImageView imageView) {
        // The same default image covers both the wait and a failed load.
        load(url).placeholder(R.mipmap.img_defult).error(R.mipmap.img_defult).into(imageView);
    }

    public void disPlay(File file, ImageView imageView) {
        Picasso.with(context).load(file).placeholder(R.mipmap.img_defult).error(R.mipmap.img_defult).into(imageView);
    }

    /**
     * 圆形头像
     */
    public void disPlayCircular(String url, ImageView imageView) {
        load(url).placeholder(R.mipmap.ic_touxiang).error(R.mipmap.ic_touxiang)
                .transform(new CircleTransform()).into(imageView);
    }

    /**
     * 圆形头像，先缩放到 width x height
     */
    public void disPlayCircular(String url, ImageView imageView, int width, int height) {
        // resize then centerCrop fills the whole width x height box before the circle is cut, so
        // CircleTransform receives a bitmap of exactly that size; with equal width and height the
        // circle spans it fully.
        load(url).placeholder(R.mipmap.ic_touxiang).error(R.mipmap.ic_touxiang)
                .resize(width, height).centerCrop()
                .transform(new CircleTransform()).into(imageView);
    }

    /**
     * 圆角图片
     */
    public void disPlayRound(String url, ImageView imageView) {
        // The corner radius is 8 dp converted on each call; e.g. at density 3.0 it is 8 × 3 + 0.5
        // = 24.5, truncated to 24 px.
        load(url).placeholder(R.mipmap.img_defult).error(R.mipmap.img_defult)
                .transform(new RoundTransform(UIUtils.dip2px(8))).into(imageView);
    }

    /**
     * 高斯模糊效果的图片（用作背景）
     */
    public void disPlayBlur(String url, ImageView imageView, Context context) {
        // Unlike the other methods, this one uses the caller's context and sets no placeholder or
        // error image. The radius of 12 applies to the quarter-size bitmap that BlurTransform
        // works on.
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url)
                .transform(new BlurTransform(12)).into(imageView);
    }

    /**
     * 居中裁成正方形后画成圆
     */
    static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // The square side is the shorter edge, and x and y center it; e.g. a 300x200 source
            // gives size 200, x 50, y 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers all of it, as with an
            // already square source; recycling it then would free the bitmap the shader still
            // needs.
            if (squared != source) {
                source.recycle();
            }
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // Drawing a circle with a bitmap shader keeps only the pixels inside the circle, and
            // the corners of the ARGB_8888 result stay transparent.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            // squared can be recycled here because drawing onto the software canvas has already
            // copied its pixels into result.
            squared.recycle();
            return result;
        }

        @Override
        public String key() {
            // The key has no parameter, since every CircleTransform gives the same output for the
            // same input.
            return "circle";
        }
    }

    /**
     * 圆角
     */
    static class RoundTransform implements Transformation {
        private final int radius;

        RoundTransform(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // The result keeps the source size, and the rounded rectangle covers the whole bitmap,
            // so only the four corners outside arcs of radius pixels stay transparent.
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            // Always recycled here, because result is always a new bitmap.
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // E.g. radius 24 gives key round24, so different corner sizes are cached separately.
            return "round" + radius;
        }
    }

    /**
     * 先缩小再做两遍横竖方向的均值模糊
     */
    static class BlurTransform implements Transformation {
        private final int radius;

        BlurTransform(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // Blurring a quarter-size copy needs about a sixteenth of the pixel work, and Math.max
            // keeps each side at least 1; e.g. a 400x300 source becomes 100x75.
            int w = Math.max(1, source.getWidth() / 4);
            int h = Math.max(1, source.getHeight() / 4);
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
            // The check covers a source so small, e.g. 1x1, that scaling returns it unchanged.
            if (small != source) {
                source.recycle();
            }
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] temp = new int[w * h];
            // Repeating a horizontal-then-vertical box blur approximates a Gaussian kernel. temp
            // holds the row-blurred pixels between the two halves, so each pass ends back in
            // pixels.
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, temp, w, h, radius, true);
                boxBlur(temp, pixels, w, h, radius, false);
            }
            // The output stays at the reduced w x h size, and scaling it back up is left to the
            // view.
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            small.recycle();
            return result;
        }

        /**
         * 一维均值模糊，horizontal 为 true 时按行，否则按列
         */
        private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
            // lines counts the rows or columns to blur and len is their length; index line*w+k
            // walks a row, and k*w+line walks a column.
            int lines = horizontal ? h : w;
            int len = horizontal ? w : h;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < len; i++) {
                    int a = 0, red = 0, green = 0, blue = 0, count = 0;
                    // The window is clipped at both ends and count is the number of pixels
                    // actually summed, so edge pixels average fewer neighbours; e.g. with r 12 and
                    // len 100, i 0 averages indices 0 to 12 (13 pixels) and i 50 averages 38 to 62
                    // (25 pixels).
                    int from = Math.max(0, i - r);
                    int to = Math.min(len - 1, i + r);
                    for (int k = from; k <= to; k++) {
                        int p = horizontal ? in[line * w + k] : in[k * w + line];
                        // The unsigned shift keeps the alpha byte from sign-extending, and each
                        // channel is summed on its own.
                        a += (p >>> 24) & 0xff;
                        red += (p >> 16) & 0xff;
                        green += (p >> 8) & 0xff;
                        blue += p & 0xff;
                        count++;
                    }
                    // Each average is at most 255, so every channel fits back into its byte;
                    // integer division rounds down.
                    int color = ((a / count) << 24) | ((red / count) << 16) | ((green / count) << 8) | (blue / count);
                    if (horizontal) {
                        out[line * w + i] = color;
                    } else {
                        out[i * w + line] = color;
                    }
                }
            }
        }

        @Override
        public String key() {
            // E.g. radius 12 gives blur12, matching the value disPlayBlur passes.
            return "blur" + radius;
        }
    }
}
