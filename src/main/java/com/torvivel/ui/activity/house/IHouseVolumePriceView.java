/*
 * Refreshes a price calendar by passing a HousePriceCalendarAdapter, and has a clearFlag call with
 * no arguments.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.ui.adapter.HousePriceCalendarAdapter;

public interface IHouseVolumePriceView {
    /**
     * 刷新日历
     *
     * @param housePriceCalendarAdapters
     */
    void refreshCalendar(HousePriceCalendarAdapter housePriceCalendarAdapters);

    /**
     * 清除标志
     */
    void clearFlag();
}
