/*
 * Lets a guide screen receive a new pager adapter to display.
 */
package com.torvivel.ui.activity;

import com.torvivel.ui.adapter.GuideViewPagerAdapter;

public interface IGuideView {
    void refreshViewpagerAdapter(GuideViewPagerAdapter adapter);
}
