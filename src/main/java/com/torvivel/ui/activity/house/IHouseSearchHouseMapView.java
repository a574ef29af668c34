/*
 * Map-screen callbacks: a boolean toggles a detail panel, and a HouseModel fills the bottom
 * values.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseModel;

public interface IHouseSearchHouseMapView {

    void whetherToShowDetailInfo(boolean ifShow);


    void setBottomValue(HouseModel houseModel);
}
