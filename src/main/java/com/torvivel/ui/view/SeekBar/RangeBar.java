/*
 * Keeps two thumb indices in 0..tickCount-1, with leftIndex never above rightIndex, and draws them
 * on a horizontal bar. indexToX and xToIndex map between indices and pixels between barLeft and
 * barRight. Both ends are inset by the thumb radius, so end thumbs stay inside the padding. On
 * touch down the nearer thumb is chosen, and moveThumb then snaps each move to an index and stops
 * it at the other thumb. Setters and moves both report through notifyListener, which a subclass
 * can override along with the protected fields and helpers.
 */
package com.torvivel.ui.view.SeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 区间选择条: a bar of tickCount positions (0 to tickCount - 1) with a left and a right thumb.
 * Dragging a thumb snaps it to the nearest position; the left one never passes the right one.
 * The listener hears of every index change, whether by touch or by setThumbIndices.
 */
public class RangeBar extends View {

	/** 价格条用 120 档 (0..119) */
	private static final int DEFAULT_TICK_COUNT = 120;

	/**
	 * Number of positions; indices run 0..tickCount-1, and a subclass may change it in its
	 * constructor.
	 */
	protected int tickCount = DEFAULT_TICK_COUNT;
	protected int barColor = 0xFFCCCCCC;
	protected int connectingLineColor = 0xFF018B3D;
	protected int thumbColorNormal = 0xFF018B3D;
	protected int thumbColorPressed = 0xFF018B3D;
	protected float thumbRadius;
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int leftIndex = 0;
	/**
	 * Starts at the last default position, so the whole range is selected.
	 */
	private int rightIndex = DEFAULT_TICK_COUNT - 1;
	/** 0: 无, 1: 左滑块, 2: 右滑块 */
	private int pressedThumb;
	private OnRangeBarChangeListener listener;

	public interface OnRangeBarChangeListener {
		void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
	}

	public RangeBar(Context context) {
		this(context, null);
	}

	public RangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Uses the default radius until setThumbRadius is called.
		thumbRadius = defaultThumbRadius();
	}

	protected float defaultThumbRadius() {
		return 12 * getResources().getDisplayMetrics().density;
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
		this.listener = listener;
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		invalidate();
	}

	public void setConnectingLineColor(int connectingLineColor) {
		this.connectingLineColor = connectingLineColor;
		invalidate();
	}

	public void setThumbColorNormal(int thumbColorNormal) {
		this.thumbColorNormal = thumbColorNormal;
		invalidate();
	}

	public void setThumbColorPressed(int thumbColorPressed) {
		this.thumbColorPressed = thumbColorPressed;
		invalidate();
	}

	/** 半径 (像素); -1 表示默认大小 */
	public void setThumbRadius(float thumbRadius) {
		// Any negative value, not only -1, restores the default radius.
		this.thumbRadius = thumbRadius < 0 ? defaultThumbRadius() : thumbRadius;
		// Layout is requested because the measured height depends on the radius.
		requestLayout();
		invalidate();
	}

	/** 设置两个滑块的位置, 超出范围的值取最近的端点 */
	public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
		int left = clamp(leftThumbIndex);
		int right = clamp(rightThumbIndex);
		// If the left index ends above the right one it is lowered to match: (90, 10) gives (10,
		// 10).
		if (left > right) {
			left = right;
		}
		leftIndex = left;
		rightIndex = right;
		// The listener is called even when nothing changed.
		notifyListener();
		invalidate();
	}

	public int getLeftIndex() {
		return leftIndex;
	}

	public int getRightIndex() {
		return rightIndex;
	}

	protected int clamp(int index) {
		return Math.max(0, Math.min(tickCount - 1, index));
	}

	protected void notifyListener() {
		if (listener != null) {
			listener.onIndexChangeListener(this, leftIndex, rightIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (200 * getResources().getDisplayMetrics().density), widthMeasureSpec);
		// Height fits the thumb diameter plus vertical padding and 2px to spare.
		int height = resolveSize((int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom()) + 2, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	protected float barLeft() {
		return getPaddingLeft() + thumbRadius;
	}

	protected float barRight() {
		return getWidth() - getPaddingRight() - thumbRadius;
	}

	protected float indexToX(int index) {
		// Example: barLeft 20, barRight 220, 120 ticks: index 60 maps to 20 + 200 * 60 / 119,
		// about 120.8. Math.max keeps a one-tick bar from dividing by zero.
		return barLeft() + (barRight() - barLeft()) * index / Math.max(1, tickCount - 1);
	}

	protected int xToIndex(float x) {
		// Inverse of indexToX, rounded to the nearest tick and clamped, so touches beyond either
		// end land on the end index; Math.max guards a bar with no width.
		float ratio = (x - barLeft()) / Math.max(1f, barRight() - barLeft());
		return clamp(Math.round(ratio * (tickCount - 1)));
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
		// The thicker connecting line covers the bar between the two thumbs.
		canvas.drawLine(indexToX(leftIndex), y, indexToX(rightIndex), y, paint);
		drawThumb(canvas, indexToX(leftIndex), y, pressedThumb == 1);
		drawThumb(canvas, indexToX(rightIndex), y, pressedThumb == 2);
	}

	protected void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
		canvas.drawCircle(x, y, thumbRadius, paint);
		// 细边使白色滑块在浅色背景上可见
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(getResources().getDisplayMetrics().density);
		paint.setColor(0xFFBBBBBB);
		canvas.drawCircle(x, y, thumbRadius, paint);
		// Restores FILL so the paint ends in the style this method set at its start.
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// A disabled bar ignores touches and does not consume them.
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				// 选离手指较近的滑块; 两者重叠时看向哪边
				float dl = Math.abs(x - indexToX(leftIndex));
				float dr = Math.abs(x - indexToX(rightIndex));
				// Example: both thumbs at x 100; a touch at 90 picks the left thumb and one at 110
				// the right, so overlapping thumbs can be pulled apart either way.
				if (dl < dr || (dl == dr && x < indexToX(leftIndex))) {
					pressedThumb = 1;
				} else {
					pressedThumb = 2;
				}
				// The chosen thumb jumps to the touch point on the down event itself.
				moveThumb(x);
				break;
			case MotionEvent.ACTION_MOVE:
				moveThumb(x);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Clearing the pressed thumb restores its normal colour; the indices stay where
				// they are.
				pressedThumb = 0;
				invalidate();
				break;
		}
		return true;
	}

	private void moveThumb(float x) {
		int index = xToIndex(x);
		if (pressedThumb == 1) {
			// The left thumb can reach but not pass the right thumb; the listener hears only real
			// changes.
			index = Math.min(index, rightIndex);
			if (index != leftIndex) {
				leftIndex = index;
				notifyListener();
			}
		} else if (pressedThumb == 2) {
			// The right thumb can reach but not pass the left thumb.
			index = Math.max(index, leftIndex);
			if (index != rightIndex) {
				rightIndex = index;
				notifyListener();
			}
		}
		invalidate();
	}
}
