/*
 * setIntent with no arguments, plus a lookup of one house's summary by its id.
 */
package com.torvivel.presenter.house;

public interface IHouseSearchHouseMapPresenter {

    void setIntent();

    void getSimpleHouseInfo(String houseId);
}
