/*
 * Reuses RangeBar's geometry, clamping and thumb drawing for a bar with one thumb and 12
 * positions. It keeps its own index and listener and overrides notifyListener, so the inherited
 * paths report thumbIndex. It replaces the drawing and touch handling, which use only thumbIndex.
 */
package com.torvivel.ui.view.SeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 单滑块选择条: a bar of 12 positions (0 to 11) with one thumb; the bar is coloured up to the
 * thumb with the connecting line colour.
 */
public class RangeBar2 extends RangeBar {

	private int thumbIndex = 0;
	private boolean pressed;
	/**
	 * Of this class's own interface type; this class's notifyListener reports only to it.
	 */
	private OnRangeBarChangeListener listener;

	public interface OnRangeBarChangeListener {
		void onIndexChangeListener(RangeBar2 rangeBar, int leftThumbIndex);
	}

	public RangeBar2(Context context) {
		this(context, null);
	}

	public RangeBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super, so clamp and xToIndex work with 12 positions, 0..11.
		tickCount = 12;
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
		this.listener = listener;
	}

	/** 设置滑块的位置, 超出范围的值取最近的端点 */
	public void setThumbIndices(int leftThumbIndex) {
		// Clamped to 0..11, so 15 becomes 11; the listener is called even if the index is
		// unchanged.
		thumbIndex = clamp(leftThumbIndex);
		notifyListener();
		invalidate();
	}

	public int getLeftIndex() {
		return thumbIndex;
	}

	@Override
	protected void notifyListener() {
		if (listener != null) {
			listener.onIndexChangeListener(this, thumbIndex);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		float density = getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(2 * density);
		paint.setColor(barColor);
		canvas.drawLine(barLeft(), y, barRight(), y, paint);
		paint.setStrokeWidth(4 * density);
		paint.setColor(connectingLineColor);
		// The coloured line runs from the bar's left end to the thumb.
		canvas.drawLine(barLeft(), y, indexToX(thumbIndex), y, paint);
		drawThumb(canvas, indexToX(thumbIndex), y, pressed);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				// No break: the down event falls through to the move case, so the thumb jumps to
				// the touch point at once.
				pressed = true;
			case MotionEvent.ACTION_MOVE:
				int index = xToIndex(event.getX());
				// The listener hears only real index changes during a drag.
				if (index != thumbIndex) {
					thumbIndex = index;
					notifyListener();
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pressed = false;
				invalidate();
				break;
		}
		return true;
	}
}
