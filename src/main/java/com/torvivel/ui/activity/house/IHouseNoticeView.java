/*
 * Lets the implementer show or hide a loading animation, receive a HouseFurnitureAdapter for its
 * furniture grid, and navigate onward with a HouseModel.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseModel;
import com.torvivel.ui.adapter.HouseFurnitureAdapter;

public interface IHouseNoticeView {
    /**
     * 展示加载动画
     */
    void showLoadAnim();

    /**
     * 隐藏加载动画
     */
    void hideLoadAnim();

    /**
     * 设置家具矩阵
     * @param adapter
     */
    void refreshGridView(HouseFurnitureAdapter adapter);

    /**
     * 跳转填写经纬度
     * @param houseModel
     */
    void doIntent(HouseModel houseModel);
}
