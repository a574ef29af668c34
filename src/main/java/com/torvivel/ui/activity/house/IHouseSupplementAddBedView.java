package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseInfo;

/**
 * Add bed view. The status int comes with both the refreshed bed and the success callback.
 */
public interface IHouseSupplementAddBedView {

    /**
     * 更新列表数据
     *
     * @param bed
     * @param status
     */
    void refreshData(HouseInfo.HouseInfoBean.HouseBedsBean bed, int status);

    /**
     * 请求成功
     *
     * @param status
     */
    void onSuccess(int status);

    /**
     * 开始加载
     */
    void startLoading();

    /**
     * 停止加载
     */
    void stopLoading();
}
