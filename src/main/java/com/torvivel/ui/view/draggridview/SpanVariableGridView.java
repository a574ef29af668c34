/*
 * Lays adapter views out in a grid where each child may span several columns. fillChildren
 * rebuilds one child per adapter position on setAdapter and on every data change, offering old
 * children back as convertViews by index. onMeasure places the children line by line and stores
 * each one's left and top in its LayoutParams; onLayout only applies those stored positions. Child
 * clicks and long-clicks become the AdapterView item callbacks, with the child index as the
 * position, since every row exists as a child at once.
 */
package com.torvivel.ui.view.draggridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可跨列的网格: every adapter row is laid out, left to right, taking as many columns as its
 * {@link LayoutParams#span}; a row that does not fit starts a new line. The number of columns comes
 * from android:numColumns (3 if not given). Meant to sit inside a ScrollView: it is as tall as all
 * its lines.
 */
public class SpanVariableGridView extends AdapterView<ListAdapter> {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private ListAdapter mAdapter;
	/**
	 * Must be positive, as onMeasure divides the width by it.
	 */
	private int mColCount;

	/**
	 * Any change or invalidation of the data rebuilds all children.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	public interface CalculateChildrenPosition {
		void onCalculatePosition(View view, int position, int row, int column);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		/** 占用的列数 */
		public int span = 1;
		/**
		 * Position worked out in onMeasure and applied in onLayout, in pixels relative to this
		 * view.
		 */
		int left;
		int top;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			if (source instanceof LayoutParams) {
				span = ((LayoutParams) source).span;
			}
		}
	}

	public SpanVariableGridView(Context context) {
		this(context, null);
	}

	public SpanVariableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Falls back to 3 when there are no attributes or numColumns is absent.
		mColCount = attrs == null ? 3 : attrs.getAttributeIntValue(ANDROID_NS, "numColumns", 3);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Detaches from the old adapter so its changes no longer rebuild this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillChildren();
	}

	/** 为每个位置取一个视图, 旧视图按序作为 convertView 重用 */
	private void fillChildren() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		// The InLayout variants avoid a layout request per child; one requestLayout follows the
		// loop.
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// The old view at the same index is offered for reuse whatever its type; the adapter
			// decides whether to use it.
			View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// Gives every child this class's params, which onMeasure casts to and writes left and
			// top into; foreign params are wrapped, keeping width and height.
			LayoutParams params = lp instanceof LayoutParams ? (LayoutParams) lp
					: lp == null ? generateDefaultLayoutParams() : new LayoutParams(lp);
			// -1 appends, so the child index equals the adapter position.
			addViewInLayout(child, -1, params, true);
			// Set on every child here, replacing any click listeners the adapter gave it.
			child.setOnClickListener(mChildClickListener);
			child.setOnLongClickListener(mChildLongClickListener);
		}
		requestLayout();
		invalidate();
	}

	private OnClickListener mChildClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = indexOfChild(v);
			// The child index is the adapter position because fillChildren adds children in order.
			performItemClick(v, position, mAdapter.getItemId(position));
		}
	};

	private OnLongClickListener mChildLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			int position = indexOfChild(v);
			OnItemLongClickListener listener = getOnItemLongClickListener();
			return listener != null && listener.onItemLongClick(SpanVariableGridView.this, v, position,
					mAdapter.getItemId(position));
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division: a 1000 px inner width over 3 columns gives 333 px columns and leaves 1
		// px unused.
		int colWidth = (width - getPaddingLeft() - getPaddingRight()) / mColCount;
		int row = 0;
		int col = 0;
		int top = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Span is clamped to 1 through mColCount, so an oversized span still fits on one line.
			int span = Math.max(1, Math.min(mColCount, lp.span));
			if (col + span > mColCount) {
				row++;
				col = 0;
				// The new line's top is the previous top plus the tallest child of the finished
				// line.
				top += rowHeight;
				rowHeight = 0;
			}
			// A fixed height is exact; wrap or match parent both measure unbounded, so the child
			// takes its natural height.
			int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(colWidth * span, MeasureSpec.EXACTLY), heightSpec);
			lp.left = getPaddingLeft() + col * colWidth;
			lp.top = top;
			// Adapters that implement the callback learn each child's line and column on every
			// measure pass.
			if (mAdapter instanceof CalculateChildrenPosition) {
				((CalculateChildrenPosition) mAdapter).onCalculatePosition(child, i, row, col);
			}
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			col += span;
		}
		// Height is the last line's top plus its tallest child and bottom padding; resolveSize
		// lets an exact or capped spec override it.
		setMeasuredDimension(width, resolveSize(top + rowHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Measured sizes are applied, so a child spanning 2 columns of 333 px is 666 px wide.
			child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
		}
	}

	/** 坐标 (本视图内) 下的位置, 没有则 -1 */
	public int pointToPosition(int x, int y) {
		Rect frame = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(frame);
			// Hit rects include child translation, so a dragged child is found where it is drawn.
			if (frame.contains(x, y)) {
				return i;
			}
		}
		return INVALID_POSITION;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Selection is not supported; the call does nothing.
	 */
	@Override
	public void setSelection(int position) {
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}
}
