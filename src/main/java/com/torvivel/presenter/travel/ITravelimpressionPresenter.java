package com.torvivel.presenter.travel;

import android.view.View;

/**
 * Classification and sort get the tapped View; the destination list arrives as one String.
 */
public interface ITravelimpressionPresenter {
    void initData();    //初始化数据
    void onRefresh();   //下拉刷新
    void onLoadMore();  //上拉加载
    void classification(View v);  //分类
    void sort(View v);  //排序
    void setAddress(String address);  //目的地集合的处理
    void clickItem(int position);  //点击主页面的Item
}
