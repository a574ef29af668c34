/*
 * Calendar view contract. It takes a CalendarMonthAdapter and is told of a tap with the day list,
 * the position and a map of row holders keyed by integer. It also receives notFirst lists and
 * toggles loading.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.entity.CalendarInfo;
import com.torvivel.ui.adapter.CalendarMonthAdapter;

import java.util.HashMap;
import java.util.List;

public interface IOrderCalendarView {
    void setCalAdapter(CalendarMonthAdapter calendarMonthAdapter);

    void calendarItemClick(List<CalendarInfo> calendarInfo_List, int position, HashMap<Integer, CalendarMonthAdapter.ViewHolder> holderState);

    void notFirst(List<CalendarInfo> cList);

    void showLoadAnim();

    void disLoadAnim();
}
