/*
 * Extends IBasePresenter and adds one fetch keyed by a house id string.
 */
package com.torvivel.presenter.house;

import com.torvivel.presenter.IBasePresenter;

public interface IHouseRejectReasonPresenter extends IBasePresenter {

    // 获取房源审核reason
    void getData(String houseId);
}
