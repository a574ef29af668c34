/*
 * Extends ListView with a header whose height follows the finger and a footer that becomes a
 * loading row. onTouchEvent tracks raw Y between events. At the top it grows the header by a
 * damped delta; on release it either locks the header at its 60 dp rest height and calls
 * onRefresh, or collapses it. At the end of the list it sums upward travel and, past 30 dp, calls
 * startLoadMore, which a footer tap also reaches. mPullRefreshing and mPullLoading block repeats
 * until stopRefresh and stopLoadMore clear them, and the footer joins the list only in setAdapter.
 */
package com.torvivel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的 ListView. The pull-down header is header view 0, so data rows start at
 * position 1. Pulling the list down from its top past the header's height and letting go calls
 * onRefresh; pulling up at the end, or tapping the footer, calls onLoadMore. Each stays running
 * until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	/** 下拉距离的阻尼 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no base position is tracked yet; onTouchEvent then takes the current raw Y as the
	 * base, so the first delta is 0.
	 */
	private float mLastY = -1;
	/**
	 * Upward finger travel in pixels, summed only while the last row is visible; reset on down and
	 * on release.
	 */
	private float mPullUpDistance;
	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHintTextView;
	private ProgressBar mHeaderProgressBar;
	/**
	 * 60 dp, used both as the header's height while refreshing and as the height a pull must
	 * exceed to trigger a refresh.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private TextView mFooterHintTextView;
	private ProgressBar mFooterProgressBar;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Keeps a second setAdapter call from adding the footer again.
	 */
	private boolean mIsFooterReady = false;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderViewHeight = dp(60);

		// 头部: 高度随下拉变化, 内容贴在底部
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgressBar = new ProgressBar(context);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderProgressBar, new LinearLayout.LayoutParams(dp(24), dp(24)));
		mHeaderHintTextView = new TextView(context);
		mHeaderHintTextView.setText("下拉刷新");
		mHeaderHintTextView.setPadding(dp(8), 0, 0, 0);
		mHeaderContent.addView(mHeaderHintTextView);
		// The content has a fixed 60 dp height and sits at the header's bottom, so a header
		// growing from 0 reveals the hint and spinner bottom edge first.
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
		// Height 0 hides the header until a pull; setHeaderHeight and getHeaderHeight later edit
		// and read these same params.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterProgressBar = new ProgressBar(context);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterView.addView(mFooterProgressBar, new LinearLayout.LayoutParams(dp(24), dp(24)));
		mFooterHintTextView = new TextView(context);
		mFooterHintTextView.setText("查看更多");
		mFooterHintTextView.setPadding(dp(8), 0, 0, 0);
		mFooterView.addView(mFooterHintTextView);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// At this point mEnablePullLoad is still false and the footer has no params yet, so this
		// call builds them and hides the footer.
		setFooterVisible(false);
	}

	private int dp(int dp) {
		// Adding 0.5 before truncating rounds to nearest: 30 dp at density 1.33 is 39.9, which
		// becomes 40.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次, 且在设置适配器之前
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses a partly pulled header so it does not stay visible once pulling is off.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			// Clearing the flag lets startLoadMore run again when loading is re-enabled.
			mPullLoading = false;
		}
		setFooterVisible(enable);
	}

	private void setFooterVisible(boolean visible) {
		// Every call resets the footer to its idle hint and hides its spinner, whatever state it
		// was in.
		mFooterHintTextView.setText("查看更多");
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterView.setVisibility(visible ? View.VISIBLE : View.GONE);
		// Zero height as well as GONE, so the hidden footer row takes no space in the list.
		int height = visible ? dp(50) : 0;
		// 只改高度: 换成新的 LayoutParams 会丢掉 ListView 记下的类型, 底部就被当作普通行交给适配器复用
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mFooterView.getLayoutParams();
		// Null only before the footer has params (the constructor's call); after that the same
		// params object is edited in place.
		if (lp == null) {
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		}
		lp.height = height;
		mFooterView.setLayoutParams(lp);
	}

	public void stopRefresh() {
		// Only an active refresh needs its spinner and hint reset; the header collapses in every
		// case.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderHintTextView.setText("下拉刷新");
		}
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHintTextView.setText("查看更多");
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getHeaderHeight() {
		// Reads the height last set by setHeaderHeight rather than the measured one, so it
		// reflects the latest drag even before layout runs.
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		// Clamped at 0, so pushing back up past the header only hides it.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// Ignored when loading is off or already running, so repeated taps or pulls give one
		// onLoadMore per stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		// The flag and loading look are set before the listener runs, so a listener that calls
		// stopLoadMore at once leaves the footer idle again.
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterHintTextView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Re-seeds the base after a release, so a stream that does not start with ACTION_DOWN gets
		// a first delta of 0 rather than one measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mPullUpDistance = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves down; raw screen coordinates are unaffected by
				// the list's own scrolling.
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// While the header is open this branch also takes upward moves, so the header
				// shrinks back before the list scrolls.
				if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || deltaY > 0)) {
					// Damped by 1.8: a 90 px downward move adds 50 px to the header.
					setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
					// The hint flips once the header exceeds its rest height, the same test the
					// release uses to decide on a refresh.
					mHeaderHintTextView.setText(getHeaderHeight() > mHeaderViewHeight ? "松开刷新" : "下拉刷新");
					// Keeps the list pinned to its top while the header grows.
					setSelection(0);
					// The move is consumed without reaching ListView, so the list does not scroll
					// at the same time.
					return true;
				}
				// deltaY is negative for upward moves, so subtracting adds its size: a move of -12
				// px adds 12.
				if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
					mPullUpDistance -= deltaY;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Back to the sentinel so the next gesture seeds a fresh base.
				mLastY = -1;
				if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0) {
					// Released past the threshold: the header settles at its rest height with the
					// spinner showing until stopRefresh.
					if (getHeaderHeight() > mHeaderViewHeight) {
						mPullRefreshing = true;
						mHeaderProgressBar.setVisibility(View.VISIBLE);
						mHeaderHintTextView.setText("正在刷新...");
						setHeaderHeight(mHeaderViewHeight);
						if (mListViewListener != null) {
							mListViewListener.onRefresh();
						}
					} else {
						// A short pull collapses without refreshing.
						setHeaderHeight(0);
					}
				}
				// 已到底部且继续上拉
				if (mPullUpDistance > dp(30) && getLastVisiblePosition() == getCount() - 1) {
					// startLoadMore itself rejects the call when pull loading is off or a load is
					// running.
					startLoadMore();
				}
				mPullUpDistance = 0;
				break;
		}
		// Downs, releases and moves not taken by the header still reach ListView, so normal
		// scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
