/*
 * One callback that hands the view a TravelCalenderAdapter to refresh its calendar.
 */
package com.torvivel.ui.activity.travel;

import com.torvivel.ui.adapter.TravelCalenderAdapter;

public interface ITravelCalenderView {
    /**
     * 刷新日历数据
     */
    void refreshCalender(TravelCalenderAdapter adapter);
}
