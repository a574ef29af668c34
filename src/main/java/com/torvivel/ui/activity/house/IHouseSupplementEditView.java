/*
 * Passes a full HouseInfo for display, alongside loading start and stop callbacks.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseInfo;

public interface IHouseSupplementEditView {
    /**
     * 开始加载
     */
    void startLoading();

    /**
     * 停止加载
     */
    void stopLoading();

    /**
     * 设置详情
     *
     * @param houseInfo
     */
    void setHouseInfoDetail(HouseInfo houseInfo);
}
