/*
 * Pulls reach the listener only through pullDownToRefresh, which does nothing in DISABLED mode,
 * with no listener, or while a refresh is running; onPullUpToRefresh is never called here.
 */
package com.handmark.pulltorefresh.library;

// Stand-in for the handmark pull-to-refresh library: a vertical LinearLayout around the refreshable view.
// Dragging down from the top (or pullDownToRefresh(), for tests) calls the listener's onPullDownToRefresh
// once, until onRefreshComplete. No header is drawn.

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 80;

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY = Float.NaN;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    /** What a drag down from the top does. */
    public void pullDownToRefresh() {
        if (mode == Mode.DISABLED || refreshing || listener == null) {
            return;
        }
        refreshing = true;
        listener.onPullDownToRefresh(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the release is checked here, against a fixed 80 dp (160 px at density 2), and
            // only if the drag began with the inner view at the top; otherwise downY is NaN and
            // the comparison is false. The library instead follows the drag with its header.
            downY = refreshableView.getScrollY() == 0 ? ev.getY() : Float.NaN;
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                && ev.getY() - downY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
            pullDownToRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }
}
