/*
 * Sets a house's sale status from its model and a status string, or deletes a house by its id.
 */
package com.torvivel.presenter.house;

import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.IBasePresenter;

public interface IHouseSellSettingPresenter extends IBasePresenter {

    // 房源状态设置
    void sellSetting(HouseModel houseInfoOtherEntity, String statu);

    // 房源删除
    void houseDelete(String houseId);
}
