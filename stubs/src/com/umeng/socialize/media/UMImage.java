package com.umeng.socialize.media;

// Stand-in for the Umeng social SDK: the picture attached to a share (a URL or a resource id); only carried.

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
