/*
 * Refreshes a price calendar by handing over a whole HousePriceCalendarAdapter rather than raw
 * data, and toggles a loading animation.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.ui.adapter.HousePriceCalendarAdapter;

public interface IHouseSupplementCalendarView {
    /**
     * 刷新界面
     * @param houseCalendarAdapter
     */
    void refreshView(HousePriceCalendarAdapter houseCalendarAdapter);

    /**
     * 显示加载动画
     */
    void showLoadAnim();

    /**
     * 隐藏加载动画
     */
    void hideLoadAnim();
}
