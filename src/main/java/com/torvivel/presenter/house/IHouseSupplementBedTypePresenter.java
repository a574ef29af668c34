package com.torvivel.presenter.house;

import com.torvivel.entity.HouseInfo;

/**
 * Lists one page of a house's beds. Delete takes the bean.
 */
public interface IHouseSupplementBedTypePresenter {
    void getBedList(String houseId, String pageNum);

    void delete(HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean);
}
