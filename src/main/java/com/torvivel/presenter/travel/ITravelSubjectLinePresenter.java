package com.torvivel.presenter.travel;

import android.view.View;

/**
 * Each filter has a View-taking trigger and a String setter for the chosen value.
 */
public interface ITravelSubjectLinePresenter {
    void initData();    //初始化数据
    void onRefresh();    //下拉刷新

    void onLoadMore();   //上拉加载

    void lineTheme(View v);   //主题排序

    void sorts(View v);   //智能排序

    void departureTime(View v);  //出发时间

    void setThemeLine(String themeLine);  //主题列表的处理

    void setSortTitle(String sort);    //智能排序的处理

    void setDepartureTime(String time);   //出发时间的处理

    void setcity_code(String cityCode);  //接收城市的信息

    void clickItem(int position);   //点击Item
}
