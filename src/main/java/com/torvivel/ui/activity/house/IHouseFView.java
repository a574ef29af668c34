/*
 * Callbacks for a house list view: passing a house on, refreshing the list with a count, and
 * showing three count strings.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.LandlordHouseInfo;

import java.util.List;

public interface IHouseFView {

    public void doIntent(LandlordHouseInfo houseInfo);

    public void refreshHouseList(List<LandlordHouseInfo> houseInfoList, int houseCount);

    public void refreshHouseCount(String all, String disable, String enable);

}
