package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseInfo;

/**
 * Price type is passed as an int next to the HouseInfo it applies to.
 */
public interface IHouseSupplementInfoView {

    /**
     * 刷新界面
     *
     * @param houseInfo
     */
    void refreshData(HouseInfo houseInfo, int priceType);

}
