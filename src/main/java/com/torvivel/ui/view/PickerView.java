/*
 * Draws a list of strings as a vertical wheel centred on mCurrentSelected and shifted by the drag
 * offset mMoveLen. onTouchEvent adds finger movement to mMoveLen. Each time the offset passes half
 * an item height, the selection moves one step and a whole item height is taken off, so the offset
 * stays near half an item except at the ends. onDraw reads the same two fields to place, size and
 * fade each row. On release the offset goes back to zero, which snaps to the selected entry, and
 * the listener gets its text.
 */
package com.torvivel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器: a vertical list of strings with the selected one drawn large in the middle. Dragging
 * moves the list; on release it settles on the nearest entry and reports it to the listener.
 */
public class PickerView extends View {

	private List<String> mDataList = new ArrayList<String>();
	/**
	 * Index into mDataList of the row drawn at the centre; setData resets it to 0 and setSelected
	 * ignores indices outside the list.
	 */
	private int mCurrentSelected;
	/** 手指拖动的距离, 正值表示列表下移 */
	private float mMoveLen;
	private float mLastDownY;
	private Paint mPaint;
	private float mMaxTextSize;
	private float mMinTextSize;
	private OnSelectListener mSelectListener;

	public interface OnSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// scaledDensity follows the user's font-size setting, so both text sizes, and with them
		// the row height, scale with it.
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		mMaxTextSize = 20 * density;
		mMinTextSize = 14 * density;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		// A null list becomes an empty one so onDraw and onTouchEvent can call size() without
		// checks; a non-null list is held as the caller's own object.
		mDataList = datas == null ? new ArrayList<String>() : datas;
		mCurrentSelected = 0;
		mMoveLen = 0;
		invalidate();
	}

	public void setSelected(int selected) {
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			mMoveLen = 0;
			invalidate();
		}
	}

	public void setSelected(String mSelectItem) {
		// indexOf finds the first equal entry; a string not in the list leaves the selection
		// unchanged.
		int index = mDataList.indexOf(mSelectItem);
		if (index >= 0) {
			setSelected(index);
		}
	}

	/** 每一项占用的高度 */
	private float itemHeight() {
		return mMaxTextSize * 2f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows of height and four large-text widths, which resolveSize trims to the
		// parent's limits.
		int height = resolveSize((int) (itemHeight() * 5), heightMeasureSpec);
		int width = resolveSize((int) (mMaxTextSize * 4), widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		float itemHeight = itemHeight();
		for (int i = 0; i < mDataList.size(); i++) {
			// Example: with 40px rows, selection 3 and mMoveLen 10, row 5 sits at centerY + 80 +
			// 10.
			float y = centerY + (i - mCurrentSelected) * itemHeight + mMoveLen;
			// Rows lying more than one item outside the view are skipped.
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			// 离中间越远, 字越小越淡
			float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f + itemHeight));
			// scale is 1 at the centre and falls linearly to 0 at half the height plus one row;
			// text size and alpha, from 80 to 255, follow it.
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			int alpha = (int) (80 + 175 * scale);
			// Only the selected row, and only while the drag is under half a row, gets the
			// highlight colour.
			mPaint.setColor(i == mCurrentSelected && Math.abs(mMoveLen) < itemHeight / 2 ? 0xFF018B3D : 0xFF505050);
			mPaint.setAlpha(alpha);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of top plus bottom centres the glyphs vertically on y, since top is
			// negative above the baseline.
			canvas.drawText(mDataList.get(i), centerX, y - (fm.bottom + fm.top) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Stops a parent, such as a scrolling container, from taking over the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				mLastDownY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Adds the change since the last event; a positive value means the finger moved
				// down, which brings earlier entries towards the centre.
				mMoveLen += event.getY() - mLastDownY;
				mLastDownY = event.getY();
				// 越过半项时切换选中项, 不超出首尾
				float itemHeight = itemHeight();
				// Example: with 40px rows a drag of +50 moves the selection up one and leaves +10;
				// at index 0 the offset is not reduced.
				while (mMoveLen > itemHeight / 2 && mCurrentSelected > 0) {
					mCurrentSelected--;
					mMoveLen -= itemHeight;
				}
				while (mMoveLen < -itemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
					mCurrentSelected++;
					mMoveLen += itemHeight;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Dropping the offset snaps back to the selected row. CANCEL is treated like UP,
				// and the listener is told even if the selection did not change.
				mMoveLen = 0;
				invalidate();
				if (mSelectListener != null && !mDataList.isEmpty()) {
					mSelectListener.onSelect(mDataList.get(mCurrentSelected));
				}
				break;
		}
		return true;
	}
}
