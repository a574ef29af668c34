/*
 * Exposes only initData, which starts loading this page's data.
 */
package com.torvivel.presenter.travel;

public interface ITravelPagePresenter {
    void initData();    //初始化数据
}
