/*
 * Contract: initData builds the selection grid with preselected values, and updaterHouseInfo
 * copies the selection and notice into the house and returns it.
 */
package com.torvivel.presenter.house;

import com.torvivel.entity.LandlordHouseInfo;

import java.util.List;

public interface IHouseSupplementnoticePresenter {

    void initData(List<Integer> list, String houseStatus);
    LandlordHouseInfo updaterHouseInfo(LandlordHouseInfo houseInfo, String notice);

}
