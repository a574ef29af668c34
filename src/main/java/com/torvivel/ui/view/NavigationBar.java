/*
 * A vertical index bar that draws a list of strings in equal-height rows and reports which row a
 * finger is on. onDraw centers each string with its baseline on the bottom edge of its row.
 * onTouchEvent maps the touch y to a row with the same height, calls the listener on down and
 * move, then clears the background and calls NoTouch on up. The list starts as one blank entry
 * until setValues replaces it.
 */
package com.torvivel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torvivel.TangoApplication;

import java.util.ArrayList;
import java.util.List;

public class NavigationBar extends View {
	private TextView mDialogText;
	private int type = 1;
	private SectionIndexer sectionIndexter = null;
	private ListView listView;
	/**
	 * Text color used while setColor hasn't supplied a string; setColor takes any form
	 * Color.parseColor accepts.
	 */
	private int paintColor = 0xff0baa65;
	private List<String> indexs = new ArrayList<String>();
	private OnAlphabetTouchClickListener alphabetTouchClickListener;
	private String color = null;

	public NavigationBar(Context context) {
		super(context);
		init();
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setColor(String color) {
		this.color = color;
	}

	private void init() {
		indexs.add(" ");
	}

	public void setValues(List<String> indexs) {
		// Kept by reference and without invalidate, so changes show on the next draw or touch.
		this.indexs = indexs;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		final int i = (int) event.getY();

		// Row height uses integer division: with a 500 px bar and 3 entries rows are 166 px, so
		// y=499 gives 3, clamped to 2, and a touch above the top clamps to 0.
		int idx = indexs.isEmpty() ? 0 : i
				/ (getMeasuredHeight() / (indexs.size() ));
		if (idx >= indexs.size()) {
			idx = indexs.size() - 1;
		} else if (idx < 0) {
			idx = 0;
		} 
		if (!indexs.isEmpty() && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
			// The listener must be set before touches arrive; it gets the string of the touched
			// row.
			alphabetTouchClickListener.OnAlphabetTouch(String.valueOf(indexs.get(idx)));
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			alphabetTouchClickListener.NoTouch();
		}
		// Returning true keeps the rest of the gesture coming to this bar.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint indexPaint = new Paint();
		if (this.color == null) {
			indexPaint.setColor(paintColor);
		} else {
			indexPaint.setColor(Color.parseColor(this.color));
		}
		indexPaint.setStyle(Paint.Style.FILL);
		indexPaint.setTextAlign(Paint.Align.CENTER);
		final float indexBarTextSize = 35 * TangoApplication.screenWidthScale ;
		final float widthCenter = getMeasuredWidth() / 2;
		if (indexs.size() > 0) {
			final float height = (getMeasuredHeight() / (indexs.size()));
			for (int i = 0; i < indexs.size(); i++) {
				final String indexText = String.valueOf(indexs.get(i));
				indexPaint.setTextSize(indexBarTextSize);
				// Baselines at (i+1)*height put each label's bottom on its row's lower edge, the
				// same rows onTouchEvent uses.
				canvas.drawText(indexText, widthCenter, (i + 1) * height,
						indexPaint);
			}
		}
		super.onDraw(canvas);
	}

	public void SetOnAlphabetTouchClickListener(
			OnAlphabetTouchClickListener alphabetTouchClickListener) {
		this.alphabetTouchClickListener = alphabetTouchClickListener;
	}

	public interface OnAlphabetTouchClickListener {
		void OnAlphabetTouch(String str);

		void NoTouch();
	}
}
