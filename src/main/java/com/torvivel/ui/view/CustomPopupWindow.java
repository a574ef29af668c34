package com.torvivel.ui.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose showAsDropDown keeps a full-height window below the anchor: from Android 7.0
 * a MATCH_PARENT window would otherwise cover the anchor, so its height is cut to the space left
 * under the anchor.
 */
public class CustomPopupWindow extends PopupWindow {

	public CustomPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	@Override
	public void showAsDropDown(View anchor) {
		if (Build.VERSION.SDK_INT >= 24) {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			setHeight(height);
		}
		super.showAsDropDown(anchor);
	}
}
