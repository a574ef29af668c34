/*
 * Exposes only initData, which starts the presenter's data load.
 */
package com.torvivel.presenter.travel;

public interface ITravelPresenter {
   void initData();    //初始化数据
}
