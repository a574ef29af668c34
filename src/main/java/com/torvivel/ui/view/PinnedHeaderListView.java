/*
 * Keeps a separate header view drawn over the top of the list, following the first visible
 * position. The list registers itself as its own scroll listener, so every scroll runs
 * configureHeaderView. That method asks the adapter for a state and then hides the header, pins it
 * at the top, or slides it up and fades it as the first row's bottom rises past the header's
 * height. The header is measured and laid out with the list but never added as a child;
 * dispatchDraw paints it after the rows. Touches inside the header are consumed, and a tap goes to
 * the adapter.
 */
package com.torvivel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with a header pinned at the top, drawn from the first visible row by the adapter's
 * {@link HeaderAdapter}: hidden, shown, or pushed up by the next group. A tap on the pinned header
 * goes to the adapter's setGroupClickStatus.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Implemented by the list's adapter; an adapter without it leaves the header unconfigured and
	 * its taps unhandled.
	 */
	public interface HeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/** 0：隐藏，1：显示，2：被推上 */
		int getHeaderState(int position);

		void configureHeader(View header, int position, int alpha);

		void setGroupClickStatus(int position);
	}

	private static final int MAX_ALPHA = 255;

	private HeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * Set only by configureHeaderView; dispatchDraw and onTouchEvent read it.
	 */
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private float mDownX;
	private float mDownY;

	public PinnedHeaderListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any adapter that does not implement HeaderAdapter leaves mAdapter null, which disables
		// the pinned header.
		mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs because it is not a child in the
			// layout tree.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// Placed at the top-left at its measured size, then set up for the current first row.
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		// Does nothing when there is no header, no HeaderAdapter or no rows.
		if (mHeaderView == null || mAdapter == null || getAdapter().getCount() == 0) {
			return;
		}
		int state = mAdapter.getHeaderState(position);
		switch (state) {
			case HeaderAdapter.PINNED_HEADER_GONE:
				mHeaderViewVisible = false;
				break;
			case HeaderAdapter.PINNED_HEADER_VISIBLE:
				mAdapter.configureHeader(mHeaderView, position, MAX_ALPHA);
				// Re-lays the header only when it has moved, so scrolling within a pinned group
				// does not lay it out again.
				if (mHeaderView.getTop() != 0) {
					mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
				}
				mHeaderViewVisible = true;
				break;
			case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
				View firstView = getChildAt(0);
				if (firstView == null) {
					// With no child rows yet, the previous visibility and position are kept.
					break;
				}
				int bottom = firstView.getBottom();
				int y;
				int alpha;
				// Example: header 60px tall, first row bottom at 45: y = -15 and alpha = 255 * 45
				// / 60 = 191.
				if (bottom < mHeaderViewHeight) {
					y = bottom - mHeaderViewHeight;
					alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
				} else {
					// While the first row still reaches below the header, the header stays fully
					// shown at the top.
					y = 0;
					alpha = MAX_ALPHA;
				}
				mAdapter.configureHeader(mHeaderView, position, alpha);
				if (mHeaderView.getTop() != y) {
					mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				}
				mHeaderViewVisible = true;
				break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so it covers them, at the position set by its last layout call.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderViewVisible && mAdapter != null) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mDownX = ev.getX();
					mDownY = ev.getY();
					// A press inside the header's bounds is consumed, so the row beneath is
					// neither pressed nor scrolled.
					if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderView.getBottom()) {
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					float x = ev.getX();
					float y = ev.getY();
					// The offsets limit how far the finger may travel between down and up to the
					// header's width and height.
					float offsetX = Math.abs(x - mDownX);
					float offsetY = Math.abs(y - mDownY);
					// 点击固定的标题: 交给适配器收起该组
					if (x <= mHeaderViewWidth && y <= mHeaderView.getBottom() && offsetX <= mHeaderViewWidth
							&& offsetY <= mHeaderViewHeight && mDownY <= mHeaderView.getBottom()) {
						// Passes the first visible position, the same one the header was
						// configured from.
						mAdapter.setGroupClickStatus(getFirstVisiblePosition());
						return true;
					}
					break;
			}
		}
		// Touches outside the header, or with no header shown, get the normal list handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The first visible item chooses the header's state and content.
		configureHeaderView(firstVisibleItem);
	}
}
