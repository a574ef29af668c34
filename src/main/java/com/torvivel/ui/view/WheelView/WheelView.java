/*
 * Draws rows from a WheelViewAdapter straight onto the canvas, centring currentItem in a band
 * marked by two lines and shifting the rows by scrollOffset during a drag. Row views come from the
 * adapter on first use and are cached in itemViews by index. Each is measured and laid out to the
 * view width and the shared row height before it is drawn. A DataSetObserver clears the cache, row
 * height and offset whenever the adapter reports a change. Drag moves become item steps through
 * setCurrentItem, which clamps the index and tells each changing listener the old and new values.
 */
package com.torvivel.ui.view.WheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.torvivel.ui.view.WheelView.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: shows visibleItems rows of the adapter with the current item in the middle band. Dragging
 * moves the rows; each time the middle row changes the changing listeners hear of it.
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	/** 拖动中的偏移, 正值表示下移 */
	private float scrollOffset;
	private float lastY;
	private int itemHeight;
	/**
	 * Row views by adapter index; resetItems clears it so changed data is fetched again.
	 */
	private SparseArray<View> itemViews = new SparseArray<View>();
	/**
	 * Listeners get one call for each single step during a drag, and one call for a jump made
	 * through setCurrentItem.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Paint linePaint = new Paint();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetItems();
		}

		@Override
		public void onInvalidated() {
			resetItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			// The observer moves from the old adapter to the new one, so only the current adapter
			// triggers resets.
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		resetItems();
	}

	private void resetItems() {
		itemViews.clear();
		// Zeroing itemHeight makes getItemHeight measure again on its next call.
		itemHeight = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no adapter or no items the call is ignored.
		if (count == 0) {
			return;
		}
		// Out-of-range indices are clamped: 20 with 10 items becomes 9.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** 行视图按当前宽度和行高排好, 以便直接画到画布上 */
	private View getItemView(int index, int width) {
		View view = itemViews.get(index);
		if (view == null) {
			// The adapter is called with null for both views, and the result is kept, so each
			// index is fetched once until the cache is cleared.
			view = viewAdapter.getItem(index, null, null);
			itemViews.put(index, view);
		}
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getItemHeight(), MeasureSpec.EXACTLY));
		view.layout(0, 0, width, getItemHeight());
		return view;
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			if (getItemsCount() > 0) {
				// Row height comes from item 0 measured without constraints, using a view separate
				// from the cached one.
				View view = viewAdapter.getItem(0, null, null);
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = view.getMeasuredHeight();
			}
			if (itemHeight == 0) {
				// Falls back to 40dp when there are no items or item 0 measures zero tall.
				itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
			}
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (80 * getResources().getDisplayMetrics().density), widthMeasureSpec);
		int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getItemHeight();
		float centerTop = (getHeight() - h) / 2f;
		int count = getItemsCount();
		// One row beyond half the visible count on each side, so rows sliding in during a drag are
		// drawn. Example: 5 visible rows give range 3, so currentItem - 3 through currentItem + 3.
		int range = visibleItems / 2 + 1;
		for (int i = currentItem - range; i <= currentItem + range; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			View view = getItemView(i, getWidth());
			canvas.save();
			// Row i is placed (i - currentItem) rows from the middle band, plus the drag offset.
			canvas.translate(0, centerTop + (i - currentItem) * h + scrollOffset);
			view.draw(canvas);
			canvas.restore();
		}
		// 选中区域的上下两条线
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				int h = getItemHeight();
				// Example with 40px rows: an offset of +50 steps to the previous item and leaves
				// +10.
				while (scrollOffset > h / 2f && currentItem > 0) {
					scrollOffset -= h;
					setCurrentItem(currentItem - 1);
				}
				while (scrollOffset < -h / 2f && currentItem < getItemsCount() - 1) {
					scrollOffset += h;
					setCurrentItem(currentItem + 1);
				}
				// 首尾不再移动
				scrollOffset = Math.max(-h / 2f, Math.min(h / 2f, scrollOffset));
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// On release the rows snap back to the band; currentItem already holds the final
				// value, so listeners are not called again.
				scrollOffset = 0;
				invalidate();
				break;
		}
		return true;
	}
}
