/*
 * Draws a square ring gauge whose arc sweeps clockwise from the top, with a number in the middle,
 * and animates it on a timer thread. startAnimaltion, run whenever the size changes, first winds
 * the progress down from max to 0 and then back up to nowcount. Each timer tick updates the
 * progress, arc angle and text and requests a redraw from that background thread. When the rise
 * reaches nowcount, a Handler passes the finish event back to the thread that built the view,
 * where the registered OnFinishClickListener is called.
 */
package com.torvivel.ui.view;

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
    private Paint mColorWheelPaint;
    private float circleStrokeWidth;

    private int mCount;
    private Paint mDefaultWheelPaint; // 底色
    private int mDistance1;
    private float mProgressAni;
    private float mTextSize;
    private Paint textPaint;
    /**
     * Text in the centre, recomputed from Progressvalue on every tick.
     */
    private String textcontext = "5";
    private int max = 1000;
    /**
     * Current progress in the range 0..max; its ratio to max sets the arc angle.
     */
    private int Progressvalue = 1000;
    /**
     * Step added or subtracted on each 5 ms tick, so the full 1000-step descent takes about 5
     * seconds.
     */
    private int num = 1;
    /**
     * False while progress falls and true once it has reached 0 and starts rising.
     */
    private boolean flag = false;
    /**
     * Target the rising phase stops at.
     */
    private int nowcount;
    private Timer mTimer;

    private OnFinishClickListener listener;// 声明自定义的监听事件

    // 声明自定义监听事件
    public interface OnFinishClickListener {
        void onFinish();

    }

    // 传入监听事件
    public void setOnFinishClickListener(OnFinishClickListener listener) {
        this.listener = listener;
    }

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

    /**
     * Sizes are converted from dp/sp to pixels once, so drawing uses fixed pixel values.
     */
    private void init() {
        this.circleStrokeWidth = UIUtils.dip2px(17);

        mDistance1 = UIUtils.dip2px(10);
        mTextSize = UIUtils.sp2px(28);

        // 设置画笔上的属性
        mColorWheelPaint = new Paint();
        mColorWheelPaint.setAntiAlias(true); // 设置抗锯齿
        mColorWheelPaint.setColor(Color.parseColor("#018B3D"));
        mColorWheelPaint.setStyle(Paint.Style.STROKE);
        mColorWheelPaint.setStrokeCap(Paint.Cap.ROUND);
        mColorWheelPaint.setStrokeWidth(circleStrokeWidth);

        // 设置画笔底圈
        mDefaultWheelPaint = new Paint();
        mDefaultWheelPaint.setAntiAlias(true); // 设置抗锯齿
        mDefaultWheelPaint.setColor(Color.parseColor("#f0f0f0"));
        mDefaultWheelPaint.setStyle(Paint.Style.STROKE);
        mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);

        // 设置画笔上的字体
        this.textPaint = new Paint(Paint.LINEAR_TEXT_FLAG);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.parseColor("#000000"));
        this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int r;
        // The radius comes from the smaller half-dimension so the ring fits both axes.
        int centerTop = getHeight() / 2;
        int centerLeft = getWidth() / 2;
        if (centerTop < centerLeft) {
            r = centerTop;
        } else {
            r = centerLeft;
        }
        // 画外圈
        canvas.drawCircle(centerLeft, centerTop, r - mDistance1,
                mDefaultWheelPaint);

        RectF mColorWheelRectangle = new RectF(); // 矩形
        mColorWheelRectangle.top = centerTop - r + mDistance1;
        mColorWheelRectangle.bottom = centerTop + r - mDistance1;
        mColorWheelRectangle.left = centerLeft - r + mDistance1;
        mColorWheelRectangle.right = centerLeft + r + -mDistance1;
        // Angle -90 starts the arc at twelve o'clock; mProgressAni is the sweep, e.g.
        // Progressvalue 500 of 1000 gives 180 degrees.
        canvas.drawArc(mColorWheelRectangle, -90, mProgressAni, false,
                mColorWheelPaint);
        // 画字
        canvas.drawText(textcontext + "", centerTop
                - textPaint.measureText(textcontext) / 2, centerLeft
                + textPaint.measureText(textcontext) / 2, textPaint);

    }

    /**
     * Both dimensions are set to the smaller one, so a 300x200 offer measures as 200x200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 取宽高中较小者，使控件为正方形
        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);

        int min = Math.min(width, height);

        setMeasuredDimension(min, min);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change, including the first layout, restarts the animation.
        this.startAnimaltion();

    }

    // 进度先递减到 0，再递增到 nowcount 后通知结束
    public void startAnimaltion() {
        mCount = 0;
        Progressvalue = max;
        flag = false;

        // Cancelling the earlier timer keeps two tasks from changing the same fields at once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The task cancels this local timer rather than mTimer, so it stops only its own schedule.
        final Timer timer = new Timer();
        mTimer = timer;
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // The text is taken before this tick's step; e.g. 999/200+1 gives "5" and
                // 199/200+1 gives "1".
                textcontext = (Progressvalue / 200 + 1) + "";

                if (flag) {
                    Progressvalue = Progressvalue + num;
                    mCount = Progressvalue;
                } else {
                    Progressvalue = Progressvalue - num;
                }

                // When progress reaches 0 on the way down, flag flips and later ticks count upward
                // instead.
                if ((Progressvalue != 0) && (Progressvalue >= 0)) {
                    if (flag && (Progressvalue >= nowcount)) {

                        // The message goes through the Handler so onFinish runs on the Handler's
                        // thread, not the timer thread.
                        handler.sendMessage(new Message());
                        timer.cancel();
                        mCount = nowcount;
                    }
                } else {
                    flag = true;
                }

                mProgressAni = (Float.valueOf(Progressvalue)
                        / Float.valueOf(max) * 360);
                // postInvalidate is used because this code runs on the timer thread.
                postInvalidate();
            }
        };

        timer.scheduleAtFixedRate(task, 0, 5);

    }

    /**
     * A Handler created with no Looper argument binds to the thread that constructs the view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listener.onFinish();
        }

    };
}
