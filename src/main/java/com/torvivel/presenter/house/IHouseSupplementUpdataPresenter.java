/*
 * One call that sends the whole HouseInfo for an edit.
 */
package com.torvivel.presenter.house;

import com.torvivel.entity.HouseInfo;

public interface IHouseSupplementUpdataPresenter {

    /**
     * 编辑房源
     *
     */
    void updataHouseSupplement(HouseInfo houseInfoBean);

}
