/*
 * Shows a short toast through the application context, so callers need no context of their own.
 */
package com.torvivel.utils;

import android.widget.Toast;

import com.torvivel.TangoApplication;

/**
 * 使用应用上下文的短提示
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(TangoApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
