/*
 * Supports photo capture and cropping. It checks that external storage is mounted, creates
 * timestamp-named jpg files in a folder there, saves bitmaps into them, reads EXIF rotation,
 * rotates bitmaps and draws circular avatars. savaExactFile builds on createTempFile, and
 * getBitmapDegree returns an angle in the form rotateBitmapByDegree takes.
 */
package com.torvivel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、裁剪用的图片文件工具
 */
public class ImageTools {

    /**
     * SD 卡是否可用
     */
    public static boolean checkSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 在 SD 卡的 dir 目录下建一个以当前时间命名的 jpg 文件
     */
    public static File createTempFile(String dir) {
        // The folder is placed under the external storage root, and mkdirs also creates missing
        // parents. Its result is not checked, so a failure only shows when the file is created or
        // written.
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name comes from the current millisecond, so two calls in the same millisecond give
        // the same path, and createNewFile then leaves the existing file as it is.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try {
            // A failure to create the file is only logged; the File is still returned, and a later
            // write to it may fail.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 把图片按 JPEG 原质量存到 dir 目录下的新文件中
     */
    public static File savaExactFile(Bitmap bitmap, String dir) {
        File file = createTempFile(dir);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 keeps the most detail JPEG allows; JPEG has no alpha channel, so any
            // transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returns null on a write error so callers can detect the failure; the file created
            // above stays on disk.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 读取照片 EXIF 中的旋转角度
     */
    public static int getBitmapDegree(String path) {
        // Stays 0 when the tag is missing or normal, for mirrored orientations, and when the file
        // cannot be read.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 把图片旋转 degree 度
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap with the matrix builds the rotated image, and filter true smooths it. It
        // may return the source itself, for example for 0 degrees, in which case the source is
        // kept. Otherwise the source is recycled, so callers must not use it afterwards.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 居中裁成正方形后画成圆形
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        // Example: a 400×300 bitmap gives size 300, x 50 and y 0. The shader is shifted 50 to the
        // left so the middle 300×300 square lands on the output, and a circle of radius 150
        // centred at (150,150) is painted with it.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP would stretch edge pixels, but the translated square always lies inside the
        // source, so they are never sampled.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-x, -y);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return output;
    }
}
