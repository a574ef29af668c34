/*
 * A FrameLayout that shows a list of HomeTitle entries as a looping ViewPager of padded images
 * over a background ImageView, and can move the pages on a timer. loadData rebuilds the layout and
 * builds one ImageView per entry. It then sets an adapter that reports Integer.MAX_VALUE pages and
 * maps each position to an image by position % mCount, and starts the cycle. The cycle is a
 * Handler message that moves one page ahead and posts itself again every mCycleDelayed ms;
 * startImageCycle and stopImageCycle guard it with isStart, and touch, attach and detach events
 * call them.
 */
package com.torvivel.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvivel.R;
import com.torvivel.entity.HomeTitle;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图片父容器
 */
public class HomeSlideImageView extends FrameLayout {
    private Context mContext;
    private ImageCycleViewPager mViewPager;
    private List<ImageView> mImageViewList;
    /**
     * Private copy of the entries from the last loadData; onPageSelected reads it by position %
     * mCount.
     */
    private List<Object> data;
    private LoadImageCallBack mLoadImageCallBack;
    private OnPageClickListener mOnPageClickListener;
    /**
     * Every page position is reduced modulo this, so it must be nonzero before an adapter is set;
     * loadData returns early on zero to keep that.
     */
    private int mCount = 0;// 图片总数，默认0

    private int PaddingHeight_15 = UIUtils.dip2px(15); // 图片的上下内边距 15
    private int PaddingWidth_10 = UIUtils.dip2px(10); // 图片的左右内边距 10
    private int MarginHeight_15 = UIUtils.dip2px(15); // 轮播控件的上下外边距 15
    private int MarginWidth_40 = UIUtils.dip2px(40); // 轮播控件的左右外边距 40

    private int focusIndicationStyle;// 焦点指示的样式
    private int unFocusIndicationStyle;// 非焦点状态时样式
    private PicassoUtils picassoUtils;
    /**
     * Background image from the inflated layout; it gets the image of the first entry on load and
     * of each selected entry afterwards.
     */
    private ImageView img_cycle;
    private boolean isAutoCycle = true;// true自动轮播，false--停止轮播
    private long mCycleDelayed = 3000;// 自动轮播时间间隔，默认3s
    /**
     * True while a cycle message is pending, so startImageCycle never queues a second parallel
     * chain.
     */
    private boolean isStart = false;// 轮播开启，默认false

    // 轮播
    private Handler handler = new Handler(new Handler.Callback() {
        // 处理轮播消息
        @Override
        public boolean handleMessage(Message msg) {
            // Each message moves one page ahead and posts the next, so one chain runs until
            // stopImageCycle removes pending messages; with Integer.MAX_VALUE pages, +1 keeps
            // going forward.
            if (mViewPager != null) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                handler.sendEmptyMessageDelayed(0, mCycleDelayed);
            }
            return false;
        }

    });

    public HomeSlideImageView(Context context) {
        super(context);
        init(context);
    }

    public HomeSlideImageView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HomeSlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 类初始化
     */
    private void init(Context context) {
        // loadData calls init again on every load, so the drawables are reset and the whole view
        // tree is rebuilt each time.
        mContext = context;
        // 准备资源
        this.unFocusIndicationStyle = R.drawable.shape_green_circle_home_dot;
        this.focusIndicationStyle = R.drawable.shape_green_circle_home;
        // 加载自定义布局
        initView();
    }

    /**
     * 将自定义布局加载
     */
    private void initView() {
        picassoUtils = new PicassoUtils(mContext);
        // loadData runs this again: the layout and pager of the last load are replaced, not stacked.
        removeAllViews();
        // The pager is made in code and added to fl_slide_image with 40dp side and 15dp top and
        // bottom margins; slide_image_layout must contain fl_slide_image, or addView runs on null.
        View.inflate(mContext, R.layout.slide_image_layout, this);
        FrameLayout fl_slide_image = (FrameLayout) findViewById(R.id.fl_slide_image);
        img_cycle = (ImageView) findViewById(R.id.img_cycle);
        mViewPager = new ImageCycleViewPager(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMargins(MarginWidth_40, MarginHeight_15, MarginWidth_40, MarginHeight_15);
        mViewPager.setLayoutParams(lp);
        fl_slide_image.addView(mViewPager);
    }

    /**
     * 设置轮播间距
     *
     * @param delayed
     */
    public void setCycleDelayed(long delayed) {
        // Only messages posted after this call use the new delay; one already pending keeps its
        // old delay.
        this.mCycleDelayed = delayed;
    }

    /**
     * 设置是否开启自动轮播
     *
     * @param state
     */
    public void setAutoCycle(Boolean state) {
        // Read only by loadData and the touch and attach handlers, so passing false doesn't stop a
        // cycle already running; a null argument throws on unboxing.
        isAutoCycle = state;
    }

    /**
     * 初始化数据方法
     */
    public void loadData(List<Object> list, LoadImageCallBack load) {
        // 清空集合
        if (data != null) {
            // Stops the pending chain before the old data is dropped, so no message moves the
            // pager that init is about to replace.
            stopImageCycle();
            data.clear();
        }
        // A copy, so the clear above on the next load leaves the caller's list alone.
        data = list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
        this.mCount = data.size();

        // Rebuilds the layout with a fresh pager, so the previous pager, adapter and listener are
        // dropped.
        init(this.mContext);

        // 非空判断
        if (load == null) {
            new IllegalArgumentException("LoadImageCallBack 回调函数不能为空！");
        }
        // 设置回调
        this.mLoadImageCallBack = load;
        // Built from list rather than the copy; every element must be a HomeTitle or the cast
        // inside throws, and a null or empty list gives an empty result.
        this.mImageViewList = getHotCityImageList(list);
        // With no entries there is no page to show or blur.
        if (this.mCount == 0) {
            return;
        }
        this.mViewPager.setAdapter(new ImageCycleAdapter());
        this.mViewPager.setOnPageChangeListener(new ImageCyclePageChangeListener());
        // Starts near the middle of the range at a multiple of mCount, so entry 0 shows first and
        // swiping left has room. With 4 entries: MAX_VALUE >> 1 is 1073741823, % 4 is 3, so the
        // start is 1073741820, and 1073741820 % 4 is 0.
        this.mViewPager.setCurrentItem((Integer.MAX_VALUE >> 1) - ((Integer.MAX_VALUE >> 1) % this.mCount));// 默认位置，使当前item在整数位

        picassoUtils.disPlayBlur("http://img.travel-images.example/" + ((HomeTitle) list.get(0)).getImgUrl(), img_cycle, mContext);
        // 启动轮播
        if (isAutoCycle) {
            startImageCycle();
        }

    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnPageClickListener(OnPageClickListener listener) {
        this.mOnPageClickListener = listener;
    }

    /**
     * 轮播开启
     */
    public void startImageCycle() {
        // Needs a non-null callback from loadData and at least two entries, so a single image
        // never cycles.
        if (this.mLoadImageCallBack != null && this.mCount != 0 && this.mCount != 1 && !isStart) {
            // 采用Handler轮播，发送延时消息
            this.handler.sendEmptyMessageDelayed(0, this.mCycleDelayed);
            // 更改状态
            isStart = true;
        }
    }

    /**
     * 轮播停止
     */
    public void stopImageCycle() {
        // removeCallbacksAndMessages(null) drops every pending message of this handler, which ends
        // the chain that reposts itself.
        if (this.mLoadImageCallBack != null && isStart) {
            // 清除消息
            this.handler.removeCallbacksAndMessages(null);
            // 更改状态
            isStart = false;
        }
    }

    /**
     * 触屏监听
     * <p>
     * 手指按下或滑动时停止轮播，抬起时重新开启轮播
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 提起
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 启动轮播
            if (isAutoCycle) {
                startImageCycle();
            }
        } else {
            // Any action other than ACTION_UP, including DOWN, MOVE and CANCEL, stops the cycle;
            // only UP restarts it.
            if (isAutoCycle) {
                // 手势滑动，停止轮播
                stopImageCycle();
            }
        }
        // The event still reaches the pager, so swiping works while the cycle is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps delayed messages from moving a pager that is off screen.
        super.onDetachedFromWindow();
        // 关闭滚动任务
        this.stopImageCycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoCycle) {
            // 开启滚动任务
            this.startImageCycle();
        }
    }

    /**
     * 获取热门城市图片集合
     *
     * @return
     */
    private List<ImageView> getHotCityImageList(final List<Object> list) {
        List<ImageView> mImageViewList = new ArrayList<ImageView>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Captured per loop pass so each click handler reports its own entry from the
                // caller's list, not from the copy in data.
                final int pos = i;
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 设置显示样式
                ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(ll);
                // Every image starts at the full resting padding; onPageScrolled later shrinks it
                // for the page coming into view.
                imageView.setPadding(PaddingWidth_10, PaddingHeight_15, PaddingWidth_10, PaddingHeight_15);// 设置内边距
                HomeTitle obj = (HomeTitle) list.get(i);
                //加载图片
                picassoUtils.disPlayRound("http://img.travel-images.example/" + obj.getImgUrl(), imageView);
                // 向外部提供点击事件
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnPageClickListener != null) {
                            mOnPageClickListener.onClick(v, list.get(pos));
                        }
                    }
                });
                mImageViewList.add(imageView);
            }
        }

        return mImageViewList;
    }

    /**
     * 滚动监听接口
     *
     */
    private final class ImageCyclePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 动态设置内边距
            if (HomeSlideImageView.this.mImageViewList.size() > 0 && position % mCount < HomeSlideImageView.this.mImageViewList.size()) {
                int outWidthPadding = (int) (PaddingWidth_10 * positionOffset);
                int outHeightPadding = (int) (PaddingHeight_15 * positionOffset);
                mImageViewList.get(position % mCount).setPadding(outWidthPadding, outHeightPadding, outWidthPadding,
                        outHeightPadding);

                if (position % mCount < HomeSlideImageView.this.mImageViewList.size() - 1
                        || position % mCount == HomeSlideImageView.this.mImageViewList.size() - 1) {
                    // 这里是给右边一个要渐渐变大的view设置内边距
                    int inWidthPadding = (int) (PaddingWidth_10 * (1 - positionOffset));
                    int inHeightPadding = (int) (PaddingHeight_15 * (1 - positionOffset));
                    // Pages wrap modulo mCount, so the neighbor of the last image is image 0.
                    if (position % mCount == HomeSlideImageView.this.mImageViewList.size() - 1) {
                        mImageViewList.get(0).setPadding(inWidthPadding, inHeightPadding, inWidthPadding,
                                inHeightPadding);
                    } else {
                        mImageViewList.get(position % mCount + 1).setPadding(inWidthPadding, inHeightPadding,
                                inWidthPadding, inHeightPadding);
                    }
                }
            }

        }

        @Override
        public void onPageSelected(int position) {
            // 更换背景模糊图
            picassoUtils.disPlayBlur("http://img.travel-images.example/" + ((HomeTitle) data.get(position % mCount)).getImgUrl(), img_cycle, mContext);
        }
    }

    /**
     * 滑动展示自动切换控件
     *
     */
    public class ImageCycleViewPager extends ViewPager {

        public ImageCycleViewPager(Context context) {
            super(context);
        }

        public ImageCycleViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * These overrides only call ViewPager's own versions and change no behavior.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return super.onTouchEvent(ev);
        }

    }

    /**
     * 图片适配器
     *
     */
    private class ImageCycleAdapter extends PagerAdapter {
        /**
         * Set to 1 when instantiateItem had to move a view that already had a parent, else 0;
         * destroyItem reads and resets it.
         */
        private int flag = 0;

        @Override
        public int getCount() {
            // So many pages let the user swipe far in either direction, and instantiateItem maps
            // each of them onto one of mCount views.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (HomeSlideImageView.this.mCount > 0) {
                // With few entries the same ImageView can be asked for at a new position while
                // still attached for another, such as p and p + mCount inside the offscreen range,
                // so it is detached first.
                view = mImageViewList.get(position % mCount);
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    flag = 1;
                    container.removeView(view);
                } else {
                    flag = 0;
                }
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After a moved view, the next destroy is skipped and flag reset, so the view just
            // re-added isn't taken out again; otherwise the view for this position is removed.
            if (flag == 0) {
                container.removeView(HomeSlideImageView.this.mImageViewList.get(position % mCount));
            } else {
                flag = 0;
            }

        }

    }

    /**
     * 监听返回数据接口
     *
     */
    public static interface LoadImageCallBack {
        public ImageView loadAndDisplay(Object info);
    }

    /**
     * 监听点击事件接口
     *
     */
    public static interface OnPageClickListener {
        /**
         * Called from each image's click handler with the clicked ImageView and its entry from the
         * list given to loadData.
         */
        public void onClick(View imageView, Object info);
    }
}
