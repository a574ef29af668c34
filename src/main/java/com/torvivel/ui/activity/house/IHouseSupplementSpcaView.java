/*
 * Supplies four lists in one call, for states, provinces, cities and areas, so all four region
 * levels arrive together.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.AreaHouse;
import com.torvivel.entity.CityHouse;
import com.torvivel.entity.Province;
import com.torvivel.entity.State;

import java.util.List;

public interface IHouseSupplementSpcaView {
    void initData(List<State> stateList, List<Province> provList, List<CityHouse> cityList, List<AreaHouse> areaList);
}
