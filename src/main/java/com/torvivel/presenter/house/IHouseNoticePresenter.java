package com.torvivel.presenter.house;

import com.torvivel.entity.HouseModel;

import java.util.List;

/**
 * Initialised with the chosen house-rule codes and the house status rather than the full model.
 */
public interface IHouseNoticePresenter {

    /** 房源公告初始化*/
    void initData(List<Integer> list,String houseStatus);

    /**  更新房源公告*/
    void updaterHouseInfo(HouseModel entity, String notice);
}
