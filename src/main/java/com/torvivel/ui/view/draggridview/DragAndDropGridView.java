/*
 * Adds drag-and-drop on top of SpanVariableGridView, whose child index equals the adapter
 * position. handleTouch serves both the intercept and touch callbacks. On down it records the
 * pressed position and starts a drag if startDragAndDrop was called earlier. On move it shifts the
 * dragged child by the finger's offset and reports a new target whenever another enabled child is
 * under the finger. On up or cancel it resets the child and reports the drop. While dragging,
 * getChildDrawingOrder draws the dragged child last and the optional ScrollingStrategy may scroll
 * an enclosing view.
 */
package com.torvivel.ui.view.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可拖动排序的网格. After startDragAndDrop the item under the finger (the one being pressed, or
 * else the one touched next) follows the finger; the listener hears of the item picked up, each
 * item it passes over and where it is dropped. The data itself is moved by the listener.
 */
public class DragAndDropGridView extends SpanVariableGridView {

	private DragAndDropListener mDragAndDropListener;
	private ScrollingStrategy mScrollingStrategy;
	/**
	 * Set when startDragAndDrop finds no item pressed; the next down on an item then begins the
	 * drag.
	 */
	private boolean mDragAndDropStarted;
	private boolean mTouching;
	/**
	 * Position under the current down, kept until up or cancel so a startDragAndDrop call made
	 * mid-press, such as from a long-click, can use it.
	 */
	private int mDownPosition = INVALID_POSITION;
	private boolean mDragging;
	private int mDragFrom;
	/**
	 * Last reported target; it starts equal to mDragFrom, so hovering the item's own cell reports
	 * nothing.
	 */
	private int mDragTo;
	private float mLastX;
	private float mLastY;
	/**
	 * Finger position when the drag began; the dragged child's translation is the finger's offset
	 * from it.
	 */
	private float mStartX;
	private float mStartY;

	public interface DragAndDropListener {
		void onDragItem(int from);

		void onDraggingItem(int from, int to);

		void onDropItem(int from, int to);

		boolean isDragAndDropEnabled(int position);
	}

	public DragAndDropGridView(Context context) {
		this(context, null);
	}

	public DragAndDropGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 被拖动的子项最后画, 在其它子项之上
		setChildrenDrawingOrderEnabled(true);
	}

	public void setDragAndDropListener(DragAndDropListener dragAndDropListener) {
		mDragAndDropListener = dragAndDropListener;
	}

	public void setScrollingStrategy(ScrollingStrategy scrollingStrategy) {
		mScrollingStrategy = scrollingStrategy;
	}

	public void startDragAndDrop() {
		if (mTouching && mDownPosition != INVALID_POSITION) {
			beginDrag(mDownPosition);
		} else {
			mDragAndDropStarted = true;
		}
	}

	private void beginDrag(int position) {
		mDragAndDropStarted = false;
		// One drag at a time, and none without a listener or when the listener refuses the
		// position; mDragAndDropStarted is already cleared, so a refused start is not retried on
		// the next down.
		if (mDragging || mDragAndDropListener == null || !mDragAndDropListener.isDragAndDropEnabled(position)) {
			return;
		}
		mDragging = true;
		mDragFrom = position;
		mDragTo = position;
		// mLastX and mLastY hold the latest event, so the child moves relative to where the finger
		// was when the drag began.
		mStartX = mLastX;
		mStartY = mLastY;
		// Stops enclosing views from taking the gesture while an item is dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
		// The child index is used as the position, which holds because the grid adds one child per
		// adapter row in order.
		getChildAt(position).setAlpha(0.7f);
		mDragAndDropListener.onDragItem(position);
		invalidate();
	}

	/** 手指下的位置 (按各子项原来的位置, 不算拖动的位移); 没有则 -1 */
	private int targetPosition(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Half-open edges, so a point on a shared border belongs to the right or lower cell.
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return i;
			}
		}
		return INVALID_POSITION;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Normal order when idle or when the dragged index is out of range for this draw pass.
		if (!mDragging || mDragFrom >= childCount) {
			return i;
		}
		if (i == childCount - 1) {
			return mDragFrom;
		}
		// The dragged child is drawn last and the rest move up one slot: with 5 children and
		// mDragFrom 2, slots 0 to 4 draw children 0, 1, 3, 4, 2.
		return i >= mDragFrom ? i + 1 : i;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		handleTouch(ev);
		// The stream is taken only once a drag runs, so taps and long-presses still reach the
		// children otherwise.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handleTouch(ev);
		// Always claims the stream, so later moves and the release keep arriving here.
		return true;
	}

	private void handleTouch(MotionEvent ev) {
		mLastX = ev.getX();
		mLastY = ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mTouching = true;
				// pointToPosition tests hit rects, which include each child's translation, unlike
				// targetPosition.
				mDownPosition = pointToPosition((int) mLastX, (int) mLastY);
				if (mDragAndDropStarted && mDownPosition != INVALID_POSITION) {
					beginDrag(mDownPosition);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDragging) {
					View child = getChildAt(mDragFrom);
					child.setTranslationX(mLastX - mStartX);
					child.setTranslationY(mLastY - mStartY);
					int to = targetPosition((int) mLastX, (int) mLastY);
					// Reported only on a change of target and only for cells the listener allows,
					// so each cell crossed fires onDraggingItem once.
					if (to != INVALID_POSITION && to != mDragTo && mDragAndDropListener.isDragAndDropEnabled(to)) {
						mDragTo = to;
						mDragAndDropListener.onDraggingItem(mDragFrom, mDragTo);
					}
					if (mScrollingStrategy != null) {
						mScrollingStrategy.performScrolling((int) mLastX, (int) mLastY, this);
					}
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The press is over, so a later startDragAndDrop waits for the next down.
				mTouching = false;
				mDownPosition = INVALID_POSITION;
				if (mDragging) {
					mDragging = false;
					View child = getChildAt(mDragFrom);
					// Translation and alpha are cleared before onDropItem, so the listener moves
					// data while the child sits back in its own cell.
					child.setTranslationX(0);
					child.setTranslationY(0);
					child.setAlpha(1f);
					invalidate();
					mDragAndDropListener.onDropItem(mDragFrom, mDragTo);
				}
				break;
		}
	}
}
