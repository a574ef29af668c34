package com.torvivel.ui.activity.house;

import com.torvivel.entity.LandlordHouseInfo;

/**
 * View contract for step three, which receives display names as ready strings plus result and
 * dialog hooks.
 */
public interface IHouseStepThreeView {

    public void refreshView(String partitionName, String bedroomTypeName, String tatamiTypeName,
                            String lacrosseTypeName, String cabinetTypeName, String houseStyle,
                            String floor, String houseAcreage);

    public void doIntent(LandlordHouseInfo houseInfo);

    public void showDialog();

}
