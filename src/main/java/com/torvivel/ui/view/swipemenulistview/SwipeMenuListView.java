/*
 * Wraps each row from the given adapter in a SwipeMenuLayout that sets the row content and a strip
 * of menu buttons side by side and shifts both left by its offset. A gesture starts undecided in
 * startTouch. decideDirection marks it a horizontal swipe once it passes the touch slop mostly
 * sideways; the list then intercepts the moves, drives the touched row's offset and, on release,
 * snaps the row fully open or closed. mOpenView remembers the open row, and a down anywhere else
 * closes it. Every other adapter call passes straight through MenuAdapter.
 */
package com.torvivel.ui.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * ListView whose rows slide left to show the buttons of a {@link SwipeMenu} made by the menu
 * creator. A row opens when dragged past half the menu's width; a tap on a button reports the
 * row position and the button index, then closes the row. Only one row is open at a time.
 */
public class SwipeMenuListView extends ListView {

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/** 0: 未定, 1: 横向滑动菜单, 2: 纵向滚动列表 */
	private int mTouchState;
	private SwipeMenuLayout mTouchView;
	/**
	 * Touched row's offset at down, so a drag starting on an open row continues from there.
	 */
	private int mTouchStartOffset;
	/**
	 * The row left open; the next down anywhere else closes it.
	 */
	private SwipeMenuLayout mOpenView;

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Null passes through to clear the list; any other adapter is wrapped, so getAdapter
		// returns the wrapper.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Recording the down here, before children see it, runs startTouch even when a child
		// consumes the down.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startTouch(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && decideDirection(ev) == 1) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (decideDirection(ev) == 1) {
					// Moving left grows the offset: a down at x 300 on a closed row and a finger
					// now at 220 give 80, clamped to the menu width by setOffset.
					mTouchView.setOffset(mTouchStartOffset + (int) (mDownX - ev.getX()));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mTouchState == 1) {
					// Snaps at halfway: with a 180 px menu, an offset of 91 opens fully and 90
					// closes.
					boolean open = mTouchView.getOffset() > mTouchView.getMenuWidth() / 2;
					mTouchView.setOffset(open ? mTouchView.getMenuWidth() : 0);
					mOpenView = open ? mTouchView : null;
					mTouchState = 0;
					// 结束滑动, 不当作点击
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					// ListView gets this cancel in place of the real up, which ends its press
					// state.
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mTouchState = 0;
		// pointToPosition gives an adapter position, and subtracting the first visible one gives a
		// child index; a miss or a non-row child leaves mTouchView null, and no swipe starts.
		int position = pointToPosition((int) mDownX, (int) mDownY);
		View child = getChildAt(position - getFirstVisiblePosition());
		mTouchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
		// A down anywhere but on the open row closes it, including a down outside any row.
		if (mOpenView != null && mOpenView != mTouchView) {
			mOpenView.setOffset(0);
			mOpenView = null;
		}
		// Taken after any other open row is closed.
		mTouchStartOffset = mTouchView == null ? 0 : mTouchView.getOffset();
	}

	/** 判断这次手势是横向滑动菜单 (1) 还是纵向滚动 (2) */
	private int decideDirection(MotionEvent ev) {
		if (mTouchState == 0 && mTouchView != null) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// Horizontal needs sideways travel both past the slop and larger than the vertical
			// travel; vertical needs only to pass the slop. Until either, the state stays 0 and
			// ListView handles the events.
			if (dx > mTouchSlop && dx > dy) {
				mTouchState = 1;
				// From here on, parent views cannot take the gesture away.
				getParent().requestDisallowInterceptTouchEvent(true);
			} else if (dy > mTouchSlop) {
				mTouchState = 2;
			}
		}
		// Once decided, the state holds for the rest of the gesture; with no row under the down it
		// stays 0.
		return mTouchState;
	}

	/** 行视图: 内容在左, 菜单按钮排在右侧屏幕外, 随 offset 左移露出 */
	private class SwipeMenuLayout extends ViewGroup {
		private View contentView;
		private LinearLayout menuView;
		private SwipeMenu menu;
		/**
		 * Adapter position of the row, set by MenuAdapter on every getView and passed to the
		 * listener.
		 */
		private int position;
		private int offset;

		SwipeMenuLayout(View contentView, SwipeMenu menu) {
			super(contentView.getContext());
			this.contentView = contentView;
			this.menu = menu;
			menuView = new LinearLayout(getContext());
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = items.get(i);
				ImageView button = new ImageView(getContext());
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setImageDrawable(item.getIcon());
				button.setBackgroundDrawable(item.getBackground());
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener != null) {
							// index is the button's place in the menu's item list.
							mOnMenuItemClickListener.onMenuItemClick(position, SwipeMenuLayout.this.menu, index);
						}
						// The row closes after every button tap, whether or not a listener is set.
						setOffset(0);
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			}
			addView(contentView);
			addView(menuView);
		}

		int getMenuWidth() {
			int width = 0;
			for (SwipeMenuItem item : menu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		int getOffset() {
			return offset;
		}

		void setOffset(int offset) {
			// Clamped to 0 through the total menu width; requestLayout makes onLayout shift the
			// children.
			this.offset = Math.max(0, Math.min(getMenuWidth(), offset));
			requestLayout();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			LayoutParams lp = contentView.getLayoutParams();
			// Content gets the full row width and its own height; the menu is then forced to that
			// same height.
			contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
			int height = contentView.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			// Content slides off the left as the menu slides in from the right edge: width 720 and
			// offset 180 put content at -180 to 540 and a 180 px menu at 540 to 720.
			contentView.layout(-offset, 0, width - offset, contentView.getMeasuredHeight());
			menuView.layout(width - offset, 0, width - offset + getMenuWidth(), menuView.getMeasuredHeight());
		}
	}

	/** 把原适配器的每一行包进 SwipeMenuLayout */
	private class MenuAdapter implements ListAdapter {
		private ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			// A recycled row keeps the menu built when it was created and offers its content view
			// back to the wrapped adapter.
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				View contentView = adapter.getView(position, layout.contentView, parent);
				// A different view from the adapter is swapped in at index 0, keeping the menu
				// strip as the last child.
				if (contentView != layout.contentView) {
					layout.removeView(layout.contentView);
					layout.contentView = contentView;
					layout.addView(contentView, 0);
				}
				// Recycled rows always come back closed.
				layout.setOffset(0);
			} else {
				View contentView = adapter.getView(position, null, parent);
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					// The creator fills a fresh SwipeMenu once per new row; without a creator the
					// menu is empty, its width is 0 and the row cannot open.
					mMenuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(contentView, menu);
			}
			// Set on both paths, since a recycled row may now show another position.
			layout.position = position;
			return layout;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
