package com.torvivel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 热门标签网格: a GridView that takes the height of all its rows, for use inside a ScrollView.
 */
public class HostTagGridView extends GridView {

	public HostTagGridView(Context context) {
		super(context);
	}

	public HostTagGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
