package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseInfo;

/**
 * Cleaning fee view. The button status and the full HouseInfo are refreshed separately.
 */
public interface IHouseSupplementClearFeeView {

    /**
     * 刷新上传按钮的状态
     *
     * @param status
     */
    void refreshView(int status);

    /**
     * 刷新详情数据
     *
     * @param houseInfo
     */
    void refershData(HouseInfo houseInfo);

    /**
     * 开始加载
     */
    void startLoading();

    /**
     * 停止加载
     */
    void stopLoading();
}
