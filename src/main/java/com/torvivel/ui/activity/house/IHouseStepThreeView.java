/*
 * Callbacks for a house-editing view: filling eight text values at once, passing a house on, and
 * showing a dialog.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.LandlordHouseInfo;

public interface IHouseStepThreeView {

    public void refreshView(String typeName, String count, String fitPeople,
                            String maxPeople, String minDay, String isImm,
                            String sex, String isForeigner);

    public void doIntent(LandlordHouseInfo houseInfo);

    public void showDialog();

}
