/*
 * Loads data, then handles the collect, like and share taps.
 */
package com.torvivel.presenter.travel;

public interface ITravelBrowsePresenter {
      void initData();  //初始化数据
      void  eventCollection(); //点击收藏
      void  eventFabulous(); //点击点赞
      void  eventshard();  //点击分享
}
