/*
 * Passes a HouseInfo to refresh price-rule data, with loading start and stop callbacks.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseInfo;

public interface IHouseSupplementPriceRuleView {

    /**
     * 开始加载
     */
    void startLoading();

    /**
     * 停止加载
     */
    void stopLoading();

    /**
     * 刷新数据
     *
     * @param houseInfo
     */
    void refreshData(HouseInfo houseInfo);
}
