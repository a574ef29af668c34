package com.torvivel.presenter.travel;

/**
 * The year is passed as an int, but the month is passed as a String.
 */
public interface ITravelCalenderPresenter {
    void initData(int year, String month);    //初始化数据
    void click(int position);    //点击Item
}
