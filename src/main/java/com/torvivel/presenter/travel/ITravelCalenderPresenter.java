package com.torvivel.presenter.travel;

/**
 * The type (0 or 1) picks which price request is sent, and id is the product id.
 */
public interface ITravelCalenderPresenter {
    void initData(int type, String id);    //初始化数据
    void click(int position);    //点击Item
}
