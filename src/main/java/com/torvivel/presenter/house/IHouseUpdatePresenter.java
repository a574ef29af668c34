/*
 * Extends IBasePresenter with one fetch by house id and a type string.
 */
package com.torvivel.presenter.house;

import com.torvivel.presenter.IBasePresenter;

public interface IHouseUpdatePresenter extends IBasePresenter {


    void getData( String houseId, String type);
}
