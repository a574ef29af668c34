/*
 * One callback hands the implementer a HouseListBean to refresh its price display.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseListBean;

public interface IHousePriceTypeView {

    void refreshPrice(HouseListBean houseList);
}
