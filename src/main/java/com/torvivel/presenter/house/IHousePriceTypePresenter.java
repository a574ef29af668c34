package com.torvivel.presenter.house;

import java.util.ArrayList;

/**
 * 房源定价方式 implement
 * */
public interface IHousePriceTypePresenter {

    /** 初始化数据 */
    void initData();

    /**
     * Sets the normal price, or the weekend price together with its weekend days; an empty price
     * is left unchanged.
     */
    void updateModel(String normalPrice,String weekendPrice,ArrayList<Integer> weekend);

    void getWeekendPrice(String houseID);
}
