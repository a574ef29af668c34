/*
 * One call, initData, which starts the presenter's data loading.
 */
package com.torvivel.presenter.travel;

public interface ITravelCityPresenter {
    void initData(); //初始化数据
}
