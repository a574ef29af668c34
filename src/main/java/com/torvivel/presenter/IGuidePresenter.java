/*
 * Steps a guide screen calls to build its pages and leave.
 */
package com.torvivel.presenter;

import android.view.View;

public interface IGuidePresenter {

    void initData();

    void addViewList(View view);

    void viewpageData();

    void bitmapDestory();

    void startBtn();
}
