/*
 * A single call that sends the whole house model for the detailed address step.
 */
package com.torvivel.presenter.house;

import com.torvivel.entity.HouseModel;

public interface IHouseStepTwoDetailAddressPresenter {
    void upload(HouseModel model);
}
