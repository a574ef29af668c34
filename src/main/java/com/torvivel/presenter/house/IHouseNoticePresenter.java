package com.torvivel.presenter.house;

import com.torvivel.entity.HouseModel;

import java.util.List;

/**
 * Initialised with weekend day indices and a price rather than the full model.
 */
public interface IHouseNoticePresenter {

    /** 房源公告初始化*/
    void initData(List<Integer> weekendIds,String price);

    /**  更新房源公告*/
    void updaterHouseInfo(HouseModel entity, String notice);
}
