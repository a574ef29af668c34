/*
 * Builds one TextView row per item inside a vertical LinearLayout in the scroll view. It pads the
 * list with offset empty rows at each end so the first and last real items can reach the middle.
 * The view's height is fixed to 2 * offset + 1 rows, and onScrollChanged turns the scroll position
 * into selectedIndex. After a finger lift, scrollerTask polls the scroll position until it stops,
 * then smooth-scrolls to a whole row, which updates the selection again. selectedIndex counts the
 * padding rows; the public getters subtract offset.
 */
package com.torvivel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器 on a ScrollView: shows offset rows above and below the selected row. When scrolling
 * stops it settles on the nearest row, which becomes the selection.
 */
public class WheelScrollView extends ScrollView {

	private LinearLayout views;
	/** 含首尾 offset 个空行 */
	private List<String> items = new ArrayList<String>();
	/**
	 * Must be set before setItems, because the padding rows are added and the height rule applied
	 * from it.
	 */
	private int offset = 1;
	private int selectedIndex = 1;
	/**
	 * Height of one row, taken from the first row's measurement; 0 until setItems runs, which
	 * turns off snapping and selection updates.
	 */
	private int itemHeight;

	private Runnable scrollerTask = new Runnable() {
		private int lastY = -1;

		@Override
		public void run() {
			int y = getScrollY();
			// While the position still changes between checks 50ms apart, the task reschedules
			// itself.
			if (lastY != y) {
				lastY = y;
				postDelayed(this, 50);
				return;
			}
			lastY = -1;
			if (itemHeight == 0) {
				return;
			}
			int remainder = y % itemHeight;
			if (remainder != 0) {
				// Example with 48px rows: at y 100 the remainder 4 scrolls back to 96; at y 130
				// the remainder 34 exceeds 24 and scrolls on to 144.
				smoothScrollTo(0, remainder > itemHeight / 2 ? y - remainder + itemHeight : y - remainder);
			}
		}
	};

	public WheelScrollView(Context context) {
		this(context, null);
	}

	public WheelScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		// A new list each time, so the caller's list is left unchanged.
		items = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setText(item);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv.setGravity(Gravity.CENTER);
			int padding = (int) (12 * getResources().getDisplayMetrics().density);
			tv.setPadding(padding, padding, padding, padding);
			views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		TextView first = (TextView) views.getChildAt(0);
		// Every row gets the same text size and padding, so the first row's unconstrained height
		// serves for all of them.
		first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemHeight = first.getMeasuredHeight();
		// Selection starts at the first real item.
		selectedIndex = offset;
		refreshItemView();
		requestLayout();
	}

	/** 选中数据中第 position 项 */
	public void setSeletion(int position) {
		final int p = position;
		// position counts real items only; the scroll is posted so it runs after the rows have
		// been laid out.
		selectedIndex = p + offset;
		refreshItemView();
		post(new Runnable() {
			@Override
			public void run() {
				// Scrolling p rows down puts real item p in the middle, because offset empty rows
				// sit above it.
				scrollTo(0, p * itemHeight);
			}
		});
	}

	public int getSeletedIndex() {
		return selectedIndex - offset;
	}

	public String getSeletedItem() {
		return items.get(selectedIndex);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemHeight > 0) {
			// Offset rows above, the selected row and offset rows below: offset 1 gives three
			// rows.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (itemHeight == 0) {
			return;
		}
		// Example: 48px rows, offset 1, t 100: 100 / 48 = 2, plus 1 gives 3; the remainder 4 is
		// under 24, so it stays 3. The result is capped at the last real item.
		int index = t / itemHeight + offset;
		if (t % itemHeight > itemHeight / 2) {
			index++;
		}
		selectedIndex = Math.min(index, items.size() - 1 - offset);
		refreshItemView();
	}

	private void refreshItemView() {
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? 0xFF018B3D : 0xFFBBBBBB);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			// Any pending check is dropped, so one polling chain runs per lift.
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}
}
