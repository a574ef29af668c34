package com.torvivel.presenter.house;

import android.view.View;

import com.torvivel.entity.HouseModel;

/**
 * Position indexes the day cells of the calendar built from the model.
 */
public interface IHouseSupplementCalendarPresenter {

    /**初始化日历数据*/
    void initData(HouseModel houseModel);

    /** 设置样式 hole， order， release， open，close*/
    void setPrice(int position, View dayView);

}
