/*
 * Loads data and handles collect, purchase and share taps; share gets the tapped View.
 */
package com.torvivel.presenter.travel;

import android.view.View;

public interface ITravelDetailsPresenter {
     void  initData(); //数据的初始化
    void  eventCollection();//收藏的点击
    void  eventPurchase(); //购买的点击
    void eventShart(View v);//分享的点击
}
