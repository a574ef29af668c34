/*
 * Bridge object for WebView JavaScript: funFromAndroid finishes the hosting activity, so the
 * context passed in must be an Activity.
 */
package com.torvivel.ui.mInterface;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * JavaScript与Android交互的Java类，本例中用于脚本关闭当前页
 *
 */
public class JavaScriptObject {

    private Context mContext;

    public JavaScriptObject(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void funFromAndroid() {
        ((Activity)mContext).finish();
    }
}
