package com.torvivel.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 表情面板容器 (vertical LinearLayout) holding a child ViewPager: while a touch starts on the
 * panel, the views above it (an outer pager or scroll view) may not take the gesture, so
 * sideways swipes turn the child pager's pages.
 */
public class MyViewPager extends LinearLayout {

	private ViewPager child_viewpager;

	public MyViewPager(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setChild_viewpager(ViewPager child_viewpager) {
		this.child_viewpager = child_viewpager;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (child_viewpager != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}
}
