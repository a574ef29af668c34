/*
 * Draws a circular progress indicator: a full background ring, an arc from the top in proportion
 * to progress/max, and the integer percentage centred inside. setProgress stores a clamped value
 * under the object's lock and requests a redraw with postInvalidate. onDraw reads the value once
 * through the synchronized getter, so the arc and the text use the same number.
 */
package com.torvivel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: a grey ring filled clockwise in green up to the progress, with the percentage in
 * the middle. setProgress may be called from any thread; values are kept within 0..max.
 */
public class RoundProgressBar extends View {

	private int max = 100;
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void setProgress(int progress) {
		// Clamped to 0..max, so 150 becomes 100 and -5 becomes 0; postInvalidate lets a non-UI
		// thread request the redraw.
		this.progress = Math.max(0, Math.min(max, progress));
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float ringWidth = 6 * density;
		// Taking the ring width off the radius keeps the stroke inside the smaller side of the
		// view.
		float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(0xFFDDDDDD);
		canvas.drawCircle(cx, cy, radius, paint);
		int current = getProgress();
		paint.setColor(0xFF018B3D);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Starts at -90 degrees, the top. Example: progress 25 of 100 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, 360f * current / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		// Integer division drops fractions: with max 3, a progress of 1 shows "33%".
		String text = (current * 100 / max) + "%";
		Paint.FontMetrics fm = paint.getFontMetrics();
		canvas.drawText(text, cx, cy - (fm.top + fm.bottom) / 2, paint);
	}
}
