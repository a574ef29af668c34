package com.handmark.pulltorefresh.library;

// Stand-in for the app's addition to the handmark pull-to-refresh library: told the new vertical scroll
// offset of a PullToRefreshScrollView's ScrollView.

public interface ScrollViewListener {
    void onScrollChanged(int oldy);
}
