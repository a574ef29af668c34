/*
 * Contract for an order calendar: fetching calendar data by house id, building it from a
 * HouseModel, binding CalendarInfo items, and handling taps by position.
 */
package com.torvivel.presenter.order;

import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.HouseModel;

import java.util.List;

public interface IOrderCalendarPresenter {

    void getCalendarInfo(String houseId);

    void initData();

    // 标记选中的日期区间
    void changeBg(int beginPosition, int endPosition);

    // 初始化日历
    void initCalendar(HouseModel houseModel);

    void setDataAdapter(List<CalendarInfo> list);

    void calendarItemClick(int position);
}
