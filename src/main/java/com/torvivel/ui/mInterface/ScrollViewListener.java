/*
 * Callback taking an ObservableScrollView with its new (x, y) and previous (oldx, oldy) scroll
 * offsets.
 */
package com.torvivel.ui.mInterface;

import com.torvivel.ui.view.ObservableScrollView;

/**
 * ScrollView 回调接口
 *
 */
public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
