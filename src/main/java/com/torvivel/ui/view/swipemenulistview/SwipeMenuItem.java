/*
 * Holds one menu button's icon, background and pixel width, from which SwipeMenuLayout builds an
 * ImageView; the context serves only to load the icon.
 */
package com.torvivel.ui.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its background, icon and width in pixels.
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable icon;
	private Drawable background;
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(int resId) {
		// The drawable is loaded at once through the stored context; an unknown id throws
		// Resources.NotFoundException.
		this.icon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Pixels, not dp; the menu's total width is the sum of its items' widths.
	 */
	public void setWidth(int width) {
		this.width = width;
	}
}
