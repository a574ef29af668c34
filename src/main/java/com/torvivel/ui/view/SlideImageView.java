package com.torvivel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 旅游首页顶部的图片区域: a container for the banner pictures; the pages read its height and
 * open the travel page on a click.
 */
public class SlideImageView extends FrameLayout {

	public SlideImageView(Context context) {
		super(context);
	}

	public SlideImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
