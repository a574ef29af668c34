/*
 * One edit call taking the house info and a boolean isUpdate flag.
 */
package com.torvivel.presenter.house;

import com.torvivel.entity.HouseInfo;

public interface IHouseSupplementEditPresenter {

    /**
     * 编辑房源
     */
    void updataHouseSupplement(HouseInfo houseInfo, boolean isUpdate);

}
