package com.torvivel.presenter.house;

import com.torvivel.entity.HouseInfo;

/**
 * Lists beds of one type for a house. Delete takes the bean.
 */
public interface IHouseSupplementBedTypePresenter {
    void getBedList(String type, String houseId);

    void delete(HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean);
}
