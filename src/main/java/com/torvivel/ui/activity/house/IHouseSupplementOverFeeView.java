package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseInfo;

/**
 * Extra guest fee view. Button status and detail data refresh separately.
 */
public interface IHouseSupplementOverFeeView {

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
    void refreshData(HouseInfo houseInfo);

    /**
     * 开始加载
     */
    void startLoading();

    /**
     * 停止加载
     */
    void stopLoading();
}
