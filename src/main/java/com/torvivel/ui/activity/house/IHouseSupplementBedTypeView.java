/*
 * Refreshes a list of HouseBedsBean, nested in HouseInfo.HouseInfoBean, signals success without
 * data, and offers loading start and stop callbacks.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseInfo;

import java.util.List;

public interface IHouseSupplementBedTypeView {

    /**
     * 刷新数据
     *
     * @param datas
     */
    void refreshData(List<HouseInfo.HouseInfoBean.HouseBedsBean> datas);

    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 开始请求网络
     */
    void startLoading();

    /**
     * 请求网络结束
     */
    void stopLoading();
}
