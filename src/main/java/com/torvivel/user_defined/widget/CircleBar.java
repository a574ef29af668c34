/*
 * Draws a square countdown ring: a grey base circle, a green arc whose sweep follows
 * Progressvalue, and a digit in the middle. The first size change starts a Timer that lowers
 * Progressvalue by one every 5 ms from max down to 0 and then turns forward. Once the forward
 * value reaches nowcount, the timer is cancelled and a Handler message calls the finish listener.
 * The Timer thread writes the fields that onDraw reads and requests redraws through
 * postInvalidate.
 */
package com.torvivel.user_defined.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.torvivel.utils.UIUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CircleBar extends View {

	// 圆环的宽度
	private float circleStrokeWidth;
	// 圆环到边缘的距离
	private int mDistance1;
	// 字体大小
	private float mTextSize;
	// 圆环
	private Paint mColorWheelPaint;
	private Paint mDefaultWheelPaint;
	// 字体
	private Paint textPaint;
	// 文字内容
	private String textcontext = "5";
	// 圆运行到的角度
	private float mProgressAni;
	// 最大值
	private int max = 1000;
	// 当前进度
	private int Progressvalue = 1000;
	private int nowcount;
	private int mCount;
	private int num = 1;
	// true 正向，false 反向
	private boolean flag = false;
	private Timer mTimer;

	public CircleBar(Context context) {
		super(context);
		init();
	}

	public CircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public interface OnFinishClickListener {
		void onFinish();
	}

	private OnFinishClickListener listener;

	/**
	 * 设置点击事件
	 */
	public void setOnFinishClickListener(OnFinishClickListener listener) {
		this.listener = listener;
	}

	private void init() {
		circleStrokeWidth = UIUtils.dip2px(17);
		mDistance1 = UIUtils.dip2px(10);
		mTextSize = UIUtils.sp2px(28);
		// 圆环
		mColorWheelPaint = new Paint();
		mColorWheelPaint.setAntiAlias(true);
		mColorWheelPaint.setColor(Color.parseColor("#018B3D"));
		mColorWheelPaint.setStyle(Paint.Style.STROKE);
		mColorWheelPaint.setStrokeCap(Paint.Cap.ROUND);
		mColorWheelPaint.setStrokeWidth(circleStrokeWidth);
		// 底部的圆
		mDefaultWheelPaint = new Paint();
		mDefaultWheelPaint.setAntiAlias(true);
		mDefaultWheelPaint.setColor(Color.parseColor("#f0f0f0"));
		mDefaultWheelPaint.setStyle(Paint.Style.STROKE);
		mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);
		// 字体
		textPaint = new Paint(Paint.LINEAR_TEXT_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.parseColor("#000000"));
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(mTextSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getHeight() / 2;
		int with = getWidth() / 2;
		// The radius is half the shorter side, and the base circle is inset by mDistance1. The
		// arc's bounding box uses the same inset, so the arc lies exactly on the base circle.
		int mRadius = height < with ? height : with;
		// 底部的圆
		canvas.drawCircle(with, height, mRadius - mDistance1, mDefaultWheelPaint);
		// 圆环的四个边
		RectF mColorWheelRectangle = new RectF();
		// 上下
		mColorWheelRectangle.top = height - mRadius + mDistance1;
		mColorWheelRectangle.bottom = height + mRadius - mDistance1;
		// 左边
		mColorWheelRectangle.left = with - mRadius + mDistance1;
		// 右边
		mColorWheelRectangle.right = with + mRadius - mDistance1;
		// The sweep starts at -90, the top, and runs clockwise by mProgressAni degrees. At
		// Progressvalue 500 of 1000 that is 180, half the ring.
		canvas.drawArc(mColorWheelRectangle, -90, mProgressAni, false,
				mColorWheelPaint);
		// 字体
		canvas.drawText(textcontext + "", height - textPaint.measureText(textcontext)/2, with+textPaint.measureText(textcontext)/2, textPaint);
	}

	// 计算宽高
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Both dimensions shrink to the smaller one, so the view is always square.
		int mMinSize = Math.min(width, height);
		setMeasuredDimension(mMinSize, mMinSize);

	}

	// 宽高改变
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first size change calls startAnimaltion, which starts the Timer.
		if (mTimer == null) {
			startAnimaltion();
		}
	}

	// 动画运动
	public void startAnimaltion() {
		mCount = 0;
		Progressvalue = max;
		flag = false;
		final Timer timer = new Timer();
		mTimer = timer;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// The text is taken before this tick's step. 1000 gives 6 on the very first tick,
				// 999/200+1 gives 5, and 199/200+1 gives 1. The digit therefore counts 5 to 1 over
				// about 1000 ticks, roughly 5 seconds at 5 ms each.
				textcontext = (Progressvalue / 200 + 1) + "";
				if (flag) {
					// 正向，增加
					Progressvalue = Progressvalue + num;
					mCount = Progressvalue;
				} else {
					// 反向
					Progressvalue = Progressvalue - num;
				}
				// At 0 the direction turns forward. nowcount is never assigned in this class, so
				// it stays 0, and the first forward step (Progressvalue 1) already ends the run.
				if (Progressvalue == 0 || Progressvalue < 0) {
					// 转折
					flag = true;
				} else if (flag && Progressvalue >= nowcount) {
					// 正向并且 大于目前值，就取消计时器
					Message msg = new Message();
					handler.sendMessage(msg);
					timer.cancel();
					mCount = nowcount;

				}
				mProgressAni = Float.valueOf(Progressvalue)
						/ Float.valueOf(max) * 360;
				postInvalidate();
			}
		};
		timer.scheduleAtFixedRate(task, 0, 5);

	}

	// 发送消息，回掉完成
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			listener.onFinish();
		};
	};
}
