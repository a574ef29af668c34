/*
 * Callbacks for a house-editing view: taking a grid adapter, a saved house, a bed list and an
 * error message, plus room, hall, toilet, kitchen and balcony values as strings.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.BedInfo;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.ui.adapter.house.HouseFurnitureAdapter;

import java.util.List;

public interface IHouseStepFourView {

    public void refreshGridView(HouseFurnitureAdapter houseFurnitureAdapter);

    public void saveResult(LandlordHouseInfo houseInfo);

    public void refreshBedInfo(List<BedInfo> bedInfoList);

    public void error(String msg);

    public void refreshHouseInfo(String room, String hall, String toilet, String kitchen, String balcony);

}
