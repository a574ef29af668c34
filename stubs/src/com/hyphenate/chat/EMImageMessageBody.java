package com.hyphenate.chat;

// Stand-in for the Hyphenate IM SDK: an image message's picture. Nothing is uploaded, so the "remote" URL
// is the local file's file:// URL, which both sides of a chat in this process can load.

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String remoteUrl;
    private final int width;
    private final int height;

    public EMImageMessageBody(String filePath) {
        remoteUrl = Uri.fromFile(new File(filePath)).toString();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        width = bounds.outWidth;
        height = bounds.outHeight;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
