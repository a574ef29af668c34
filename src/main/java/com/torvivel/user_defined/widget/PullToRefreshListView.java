/*
 * Extends ListView with a pull-down header and a load-more footer. The header is hidden by a
 * negative top padding equal to its height. onTouchEvent turns the drag distance into padding and
 * moves through idle, pull, release and refreshing, while switchViewState updates the arrow, text
 * and progress to match. Releasing in the release state calls onRefresh, and the list stays
 * refreshing until the caller calls onRefreshComplete. Reaching the last row while scrolling is
 * idle calls onLoadMore once, until onLoadComplete clears the flag.
 */
package com.torvivel.user_defined.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivel.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * The drag distance is divided by this, so the header moves half as far as the finger.
	 */
	private static final int RATIO = 2;

	private TextView mRefreshViewText; 
	private TextView mRefreshViewLastUpdated; 
	private ProgressBar mRefreshViewProgress; 
	private ImageView mRefreshViewImage; 
	private View mLoadingView; 
	private RotateAnimation mFlipAnimation; 
	private RotateAnimation mReverseFlipAnimation;
	private LayoutInflater mInflater; 
	private View mRefreshView; 

	private ProgressBar mLoadingViewProgress;
	private TextView mLoadingViewText;

	private int mCurrentState; 
	private static final int STATE_IDLE = 0; 
	private static final int STATE_PULL_TO_REFRESH = 1;
																
	private static final int STATE_RELEASE_TO_REFRESH = 2;
																 
	private static final int STATE_REFRESHING = 3;

	
	/**
	 * The header's natural height, measured once in init. Its negation is the top padding that
	 * hides the header.
	 */
	private int mMeasuredHeight;
	
	private OnRefreshListener onRefreshListener; 
	public interface OnRefreshListener {
		void onRefresh();
		void onLoadMore();
	}
	
	private OnShowButtonListener onShowButtonListener;
	public interface OnShowButtonListener {
		void showButton();
		void hideButton();
	}

	/**
	 * Set when a page came back short, which stops further load-more calls.
	 */
	private boolean isLoadFull;
	/**
	 * True from the moment onLoadMore fires until onLoadComplete clears it, so one scroll to the
	 * end sends one request.
	 */
	private boolean isNeedLoadMore;
	/**
	 * Pull-down handling in onTouchEvent stays off until setOnRefreshListener sets this.
	 */
	private boolean ableToRefresh; 												 

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Mark the end of data load.
	 */
	public void onRefreshComplete() {
		// Hides the header and returns to idle, which lets dragging resume after the refreshing
		// state bypassed it. The footer is also reset so the list can load more again.
		mRefreshView.setPadding(0, -mMeasuredHeight, 0, 0);

		mRefreshViewLastUpdated.setText("最近更新:" + formateDate());
		switchViewState(STATE_IDLE);
		resetLoadFooter();
	}
	
	public void onLoadComplete() {
		isNeedLoadMore = false;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
		ableToRefresh = true;
	}

	public void setOnShowButtonListener(OnShowButtonListener onShowButtonListener) {
		this.onShowButtonListener = onShowButtonListener;
	}

	/**
	 * With page size 10, a result from 0 to 9 marks the data as fully loaded and shows the end
	 * text. Exactly 10 shows the load-more text. A negative value or one above 10 leaves the
	 * footer unchanged.
	 */
	public void setResultSize(int result) {
		// 加载完毕，显示footer
		if (result >= 0 && result < pageSize) {
			isLoadFull = true;
			mLoadingViewProgress.setVisibility(View.GONE);
			mLoadingViewText.setVisibility(View.VISIBLE);
			mLoadingViewText.setText("没有更多了");
		} else if (result == pageSize) {
			isLoadFull = false;
			mLoadingViewProgress.setVisibility(View.GONE);
			mLoadingViewText.setVisibility(View.VISIBLE);
			mLoadingViewText.setText("上拉加载更多");
		}
	}
	
	private int pageSize = 10;
	/**
	 * Works like setResultSize(int), but first stores size as the page size, which later
	 * single-argument calls also use.
	 */
	public void setResultSize(int result, int size){
		pageSize = size;

		if (result >= 0 && result < pageSize) {
			isLoadFull = true;
			mLoadingViewProgress.setVisibility(View.GONE);
			mLoadingViewText.setVisibility(View.VISIBLE);
			mLoadingViewText.setText("没有更多了");
		} else if (result == pageSize) {
			isLoadFull = false;
			mLoadingViewProgress.setVisibility(View.GONE);
			mLoadingViewText.setVisibility(View.VISIBLE);
			mLoadingViewText.setText("上拉加载更多");
		}
	}

	private void resetLoadFooter() {
		isLoadFull = false;
		mLoadingViewText.setVisibility(View.VISIBLE);
		mLoadingViewText.setText("上拉加载更多");
		mLoadingViewProgress.setVisibility(View.GONE);
	}

	@SuppressLint("NewApi")
	private void init(Context context) {

		setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		// The arrow flips to -180 on entering release and back to 0 on returning to pull.
		// fillAfter keeps the rotated pose after each 250 ms animation ends.
		mFlipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);

		mReverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);

		mInflater = LayoutInflater.from(context);
		mRefreshView = mInflater.inflate(R.layout.pull_to_refresh_header, null);

		mRefreshViewText = (TextView) mRefreshView
				.findViewById(R.id.pull_to_refresh_text);
		mRefreshViewImage = (ImageView) mRefreshView

				.findViewById(R.id.pull_to_refresh_image);
		mRefreshViewProgress = (ProgressBar) mRefreshView
				.findViewById(R.id.pull_to_refresh_progress);
		mRefreshViewLastUpdated = (TextView) mRefreshView
				.findViewById(R.id.pull_to_refresh_updated_at);

		// measure(0,0) passes UNSPECIFIED specs, so the header reports its natural height before
		// any layout. It is then added already hidden.
		mRefreshView.measure(0,0);
		mMeasuredHeight = mRefreshView.getMeasuredHeight();
		mRefreshView.setPadding(0, -mMeasuredHeight, 0, 0);

		addHeaderView(mRefreshView);

		mLoadingView = mInflater.inflate(
				R.layout.pull_up_loading_footer, null);
		mLoadingViewText = (TextView) mLoadingView.findViewById(R.id.pull_up_loading_text);
		mLoadingViewProgress = (ProgressBar) mLoadingView.findViewById(R.id.pull_up_loading_progress);
		addFooterView(mLoadingView);
		setOnScrollListener(this);
	}

	private int mFirstVisibleIndex = -1;
	private boolean mIsBack;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this holds when the footer row is visible.
		// Loading starts only once scrolling stops, with no request pending and the data not full.
		if (view.getLastVisiblePosition() == view.getCount() -1) {
			if( scrollState == OnScrollListener.SCROLL_STATE_IDLE ){
				if(!isNeedLoadMore) {
					if(!isLoadFull) {
						mLoadingViewText.setVisibility(View.VISIBLE);
						mLoadingViewText.setText("数据载入中...");
						mLoadingViewProgress.setVisibility(View.VISIBLE);
						isNeedLoadMore = true;
						onLoadMore();
					}
				}
		    }
		  }
		// Position 0 is the header, so the button stays hidden while the header or the first row
		// is at the top.
		if( view.getFirstVisiblePosition() <= 1) {
			if(onShowButtonListener != null) {
				onShowButtonListener.hideButton();
			}
		} else {
			if(onShowButtonListener != null) {
				onShowButtonListener.showButton();
			}
		}
	}

	/**
	 * mIsRecord marks that mStartY holds a drag origin taken while the list was at the top. Every
	 * ACTION_UP clears it.
	 */
	private boolean mIsRecord = false; 
	private int mStartY = -1; 
	private int mMoveY = -1; 

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if(ableToRefresh) {

			// While refreshing, touches go straight to the list, so it scrolls normally and no
			// state changes until onRefreshComplete.
			if (mCurrentState == STATE_REFRESHING) {
				return super.onTouchEvent(ev);
			}
	
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start Y is recorded only when the list is at the top. Otherwise the first
				// MOVE that reaches the top records it, so the offset counts from there.
				if (mFirstVisibleIndex == 0 && !mIsRecord) {
					mStartY = (int) ev.getY();
					mIsRecord = true;
	
				} else if (mFirstVisibleIndex == 0 && mIsRecord) {
					mStartY = (int) ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				mMoveY = (int) ev.getY();
	
				if (!mIsRecord && mFirstVisibleIndex == 0) {
					mStartY = mMoveY; 
					mIsRecord = true;
				}
	
				// Example: with a 100 px header, a 300 px drag gives offset 150 and top padding
				// 50, and the state moves to release. Dragging back to 160 px gives offset 80,
				// which returns to pull with the reverse flip.
				if (mIsRecord && mCurrentState != STATE_REFRESHING) {
					// 这里的mMoveY-mStartY是排除首次点击时的偏移
					int offset = (mMoveY - mStartY) / RATIO;
	
					switch (mCurrentState) {
					case STATE_PULL_TO_REFRESH:
						// Keeps the list pinned to the header while the padding grows.
						setSelection(0);
						mRefreshView.setPadding(0, offset - mMeasuredHeight, 0,
								0);
						if (offset < 0) {
							switchViewState(STATE_IDLE);
						} else if (offset > mMeasuredHeight) {
							switchViewState(STATE_RELEASE_TO_REFRESH);
						}
						break;
					case STATE_RELEASE_TO_REFRESH:
						setSelection(0);
						mRefreshView.setPadding(0, offset - mMeasuredHeight, 0,
								0);
						if (offset >= 0 && offset <= mMeasuredHeight) {
							// Tells switchViewState to play the reverse flip, which it does only
							// on the way back from release.
							mIsBack = true;
							switchViewState(STATE_PULL_TO_REFRESH);
						} else if (offset < 0) {
							switchViewState(STATE_IDLE);
						}
						break;
					case STATE_IDLE:
						if (offset > 0) {
							mRefreshView.setPadding(0, offset - mMeasuredHeight,
									0, 0);
							switchViewState(STATE_PULL_TO_REFRESH);
							// Stops parent views from taking over the gesture once the pull has
							// begun.
							requestDisallowInterceptTouchEvent(true);
						}
					default:
						break;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				mIsRecord = false;
				mIsBack = false;
				if (mCurrentState != STATE_REFRESHING) {
					// Releasing in pull hides the header again. Releasing in release shows it at
					// full height (padding 0) while the refresh runs.
					switch (mCurrentState) {
					case STATE_PULL_TO_REFRESH:
						mRefreshView.setPadding(0, -mMeasuredHeight, 0, 0);
						switchViewState(STATE_IDLE);
						break;
					case STATE_RELEASE_TO_REFRESH:
						mRefreshView.setPadding(0, 0, 0, 0);
						switchViewState(STATE_REFRESHING);
						onRefresh();
						break;
					case STATE_IDLE:
						mRefreshView.setPadding(0, -mMeasuredHeight, 0, 0);
						break;
					}
					break;
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	private void onRefresh() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	public void onLoadMore() {
		if (onRefreshListener != null) {
			onRefreshListener.onLoadMore();
		}
	}

	/**
	 * The state is stored before the header is updated, so the next touch event sees it.
	 * clearAnimation runs before each new arrow animation so that it starts from its first angle.
	 */
	private void switchViewState(int state) {
		mCurrentState = state;
		switch (mCurrentState) {
			case STATE_IDLE:
				mRefreshViewImage.clearAnimation();
				mRefreshViewImage.setImageResource(R.mipmap.arrow);
				break;
			case STATE_PULL_TO_REFRESH:
				mRefreshViewProgress.setVisibility(View.GONE);
				mRefreshViewImage.setVisibility(View.VISIBLE);
				mRefreshViewText.setText("下拉刷新");
				mRefreshViewImage.clearAnimation();
				if (mIsBack) {
					mIsBack = false;
					mRefreshViewImage.clearAnimation();
					mRefreshViewImage.startAnimation(mReverseFlipAnimation);
				}
				break;
			case STATE_RELEASE_TO_REFRESH:
				mRefreshViewProgress.setVisibility(View.GONE);
				mRefreshViewImage.setVisibility(View.VISIBLE);
				mRefreshViewText.setText("释放立即刷新");
				mRefreshViewImage.clearAnimation();
				mRefreshViewImage.startAnimation(mFlipAnimation);
				break;
			case STATE_REFRESHING:
				mRefreshViewProgress.setVisibility(View.VISIBLE);
				mRefreshViewImage.clearAnimation();
				mRefreshViewImage.setVisibility(View.GONE);
				mRefreshViewText.setText("正在刷新...");
				break;
			default:
				break;
		}
	}

	private String formateDate() {
		Date date = new Date();

		// Creates a new formatter on each call, using the default locale and time zone, and
		// formats year, month, day, hour and minute.
		java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy年MM月dd日 HH:mm");

		return simpleDateFormat.format(date);
	}
	
}
