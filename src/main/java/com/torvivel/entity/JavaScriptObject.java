/*
 * Exposes funFromAndroid to WebView JavaScript; when TangoApplication.hasLoginAuth() is false it
 * starts LoginActivity from the stored Context, otherwise it does nothing.
 */
package com.torvivel.entity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.torvivel.TangoApplication;
import com.torvivel.ui.activity.LoginActivity;

public class JavaScriptObject {
	private Context mContext;

	public JavaScriptObject(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The annotation is what makes this method callable from page scripts.
	 */
	@JavascriptInterface
	public void funFromAndroid() { // Add a JavascriptInterface for the JS Call
									// to use.
		if (!TangoApplication.hasLoginAuth()) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
		}
	}


}
