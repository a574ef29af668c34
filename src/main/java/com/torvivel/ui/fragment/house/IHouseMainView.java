package com.torvivel.ui.fragment.house;

import com.torvivel.entity.HouseListBean;

import java.util.List;

/**
 * 该类相当于IView,该类属于房源管理
 */
public interface IHouseMainView {
    /***
     * 初始化页面
     *
     * @param houseInfos
     */
    void refreshHouseList(List<HouseListBean> houseInfos);

    /***
     * 回调方法
     *
     * @param online
     */
    void doIntent(String online);

    /***
     * 显示页面动画
     */
    void showLoadAnim();

    /***
     * 隐藏页面动画
     */
    void hideLoadAnim();

    /***
     * 是否上拉加载更多
     */
    void setLoadMore(boolean isLoad);

    /***
     * 上下架房源
     */
    void handleHouse(String houseId,String wantStauts ,int position);
}
