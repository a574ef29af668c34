/*
 * Serializes one object into a file of the given name in the app's private files directory,
 * replacing any earlier file of that name; a write failure is logged and swallowed, so the caller
 * gets no signal that nothing was saved.
 */
package com.torvivel.utils;

import com.torvivel.TangoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 把对象序列化保存到应用私有目录
 */
public class LocalDataCache {

    /**
     * 保存到 files/fileName
     */
    public static void save(Serializable data, String fileName) {
        File file = new File(TangoApplication.getContext().getFilesDir(), fileName);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(data);
        } catch (IOException e) {
            LogUtils.e("LocalDataCache", "save " + fileName + " failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    // Closing the ObjectOutputStream also closes the FileOutputStream it wraps,
                    // and this runs whether or not writeObject succeeded.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
