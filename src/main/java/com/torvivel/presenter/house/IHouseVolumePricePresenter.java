/*
 * Calendar price screen. initData takes the list bean, setCalendarPrice takes the previously
 * clicked position and a day view, and clearCalendarBookStatus takes no arguments.
 */
package com.torvivel.presenter.house;

import android.view.View;

import com.torvivel.entity.HouseListBean;

public interface IHouseVolumePricePresenter {

    /**初始化日历数据*/
    void initData(HouseListBean houseModel);

    /** 设置样式 hole， order， release， open，close*/
    void setCalendarPrice(int beforeClickPosition, View dayView);

    void clearCalendarBookStatus();
}
