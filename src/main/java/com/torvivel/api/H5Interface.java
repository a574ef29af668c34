/*
 * Exposes a Java object to page JavaScript. Each returnValue call packs its two arguments into a
 * two-element list, type first, and forwards it to the listener.
 */
package com.torvivel.api;

import android.webkit.JavascriptInterface;

import com.torvivel.ui.mInterface.OnReturnH5ValueListener;

import java.util.ArrayList;

/**
 * 发现页 H5 调用的 JS 对象（window.h5Interface）：页面点击游记/印象时回传 [type, id]
 */
public class H5Interface {

    private OnReturnH5ValueListener onReturnH5ValueListener;

    public void setOnReturnH5ValueListener(OnReturnH5ValueListener onReturnH5ValueListener) {
        this.onReturnH5ValueListener = onReturnH5ValueListener;
    }

    /**
     * 页面调用 h5Interface.returnValue(type, id)；type 7 为印象，其它为游记
     */
    @JavascriptInterface
    public void returnValue(String type, String id) {
        ArrayList<String> values = new ArrayList<String>();
        values.add(type);
        values.add(id);
        // The listener must be set before the page calls this. The call runs on the WebView's
        // bridge thread, not the UI thread.
        onReturnH5ValueListener.onReturnValue(values);
    }
}
