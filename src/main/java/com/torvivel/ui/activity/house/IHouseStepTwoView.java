package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseModel;

/**
 * Second address step. setZoomLevel hands a zoom value to the view.
 */
public interface IHouseStepTwoView {
    /**
     * 刷新界面
     *
     * @param houseAddress
     */
    void refreshView(String houseAddress);

    /**
     * 页面跳转到详细地址
     *
     * @param houseModel
     */
    void doIntent(HouseModel houseModel);

    /**
     * 设置标题
     */
    void setTitle();

    /**
     * 设置缩放级别
     *
     * @param zoomLevel
     */
    void setZoomLevel(int zoomLevel);

    /**
     * 更新房源地址
     *
     * @param houseModel
     */
    void refreshHouseInfo(HouseModel houseModel);
}
