package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseInfo;

/**
 * The changed field (1 room type, 2 guests, 3 max guests, 4 same-type count, 5 room size) is
 * passed as an int next to the HouseInfo it applies to.
 */
public interface IHouseSupplementInfoView {

    /**
     * 刷新界面
     *
     * @param houseInfo
     */
    void refreshData(HouseInfo houseInfo, int field);

}
