package com.torvivel.presenter.house;

import java.util.ArrayList;

/**
 * 房源定价方式 implement
 * */
public interface IHousePriceTypePresenter {

    /** 初始化数据 */
    void initData();

    /**
     * Pricing type travels as a string together with an integer list for the house.
     */
    void updateModel(String houseID,String pricetype,ArrayList<Integer> list);

    void getWeekendPrice(String houseID);
}
