package com.torvivel.presenter.order;

import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.HouseModel;

import java.util.List;

public interface IOrderCalendarPresenter {

    void getCalendarInfo(String token);

    void initData();

    // 月份切换
    void changeBg(int index, int moindex);

    // 初始化日历
    void initCalendar(HouseModel houseModel);

    void setDataAdapter(List<CalendarInfo> list);

    /**
     * Handles a tap on the calendar cell at this adapter position.
     */
    void calendarItemClick(int position);
}
