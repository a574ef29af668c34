/*
 * Measures and empties the app's internal cache directory, and also the external cache directory
 * when external storage is mounted. Sizes are summed recursively and formatted as a KB/MB/GB
 * string. Deletion removes everything inside each directory but leaves the directories themselves.
 */
package com.torvivel.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存大小统计与清理
 */
public class DataCleanManager {

    /**
     * 内部与外部缓存目录的总大小，格式如 "0KB"、"1.25MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only when external storage is mounted, the same condition
        // clearAllCache uses before emptying it.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清空内部与外部缓存目录
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的所有内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        // A null path, a missing path or a plain file is ignored, so this method only ever deletes
        // the contents of a directory.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Subdirectories are emptied before their own delete, because File.delete fails on a
        // directory that still has entries.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or an unreadable directory; in that case the
        // file's own length is used.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 不足 1KB 记为 "0KB"
     */
    private static String getFormatSize(double size) {
        // Units step by 1024. For example, 1,310,720 bytes is 1280 KB, which is 1.25 MB, shown as
        // "1.25MB". Anything below 1024 bytes, an empty cache included, reads "0KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Rounds half up to two decimals, so 1536 bytes gives "1.50KB".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
