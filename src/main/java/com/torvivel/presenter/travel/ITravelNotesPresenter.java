package com.torvivel.presenter.travel;

import android.view.View;

/**
 * Sort handlers get the tapped View; onRefresh and onLoadMore drive paging.
 */
public interface ITravelNotesPresenter {
    void initData();	//初始化数据
    void ByTime(View v);   //根据时间排序
    void ByForm(View v);   //根据形式排序
    void ByDay(View v);    //根据天数排序
    void ByCharacter(View v);  //根据特点排序
    void clickItem(int position); //点击Item
    void setAddress(String cityCode); //接收目的地的列表
    void onRefresh();  //下拉刷新
    void onLoadMore();  //上拉加加载
}
