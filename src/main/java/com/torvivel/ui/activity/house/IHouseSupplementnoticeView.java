/*
 * Callbacks HouseSupplementnoticeActivity implements: showing the presenter's grid adapter and
 * returning the edited house as the result.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.ui.adapter.house.HouseFurnitureAdapter;

public interface IHouseSupplementnoticeView {

	public void refreshGridView(HouseFurnitureAdapter houseFurnitureAdapter);
	public void doIntent(LandlordHouseInfo houseInfo);

}
