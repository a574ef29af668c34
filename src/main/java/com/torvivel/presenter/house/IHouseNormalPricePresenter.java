/*
 * updateNormalPrice takes the house id and the price, both as strings.
 */
package com.torvivel.presenter.house;

/**
 * 房源工作日价格 implement*/

public interface IHouseNormalPricePresenter {

    void updateNormalPrice(String houseId,String price);
}
