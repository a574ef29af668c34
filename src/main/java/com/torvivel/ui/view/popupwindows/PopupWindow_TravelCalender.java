/*
 * Builds a full-screen popup listing twelve months of day cells, starting with the current month,
 * and reports the day the user taps. The constructor fills calendarInfos through initCalendarData,
 * hands that list to a TravelCalendarAdapter on a sticky-header grid, then creates the popup and
 * shows it under the anchor view. A tap on a selectable cell dismisses the popup, passes the
 * cell's timestamp to the BindOnClickListener when one is set, and sends the formatted date to the
 * ITravelThemeLineListener. Listeners can only be attached after the constructor returns, so they
 * see taps and dismissals but never the ondismiss(true) call made during construction.
 */
package com.torvivel.ui.view.popupwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.presenter.travel.ITravelThemeLineListener;
import com.torvivel.ui.adapter.TravelCalendarAdapter;
import com.torvivel.ui.view.CustomPopupWindow;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersGridView;
import com.torvivel.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class PopupWindow_TravelCalender {
    private View contentView;
    private CustomPopupWindow popupWindow;
    private TravelCalendarAdapter travelCalendarAdapter;
    private ArrayList<CalendarInfo> calendarInfos = new ArrayList<>();
    private ITravelThemeLineListener iTravelThemeLineTitleListener;
    private StickyGridHeadersGridView gv_calendar;
    private BindOnClickListener bindOnClickListener;
    /**
     * Index of the first cell whose isPast() is false, set once the list is built; the tap handler
     * uses it as the lower bound for selection.
     */
    private int IsChooseData = 0;

    public PopupWindow_TravelCalender(final Context context, View v) {
        Log.e("niu", "已经调用了");
        // Runs first so the list is already filled when it is handed to the adapter below.
        initCalendarData();
        contentView = View.inflate(context, R.layout.popupwindow_travelcalender, null);
        //初始化日历列表
        travelCalendarAdapter = new TravelCalendarAdapter(context, calendarInfos);
        gv_calendar = (StickyGridHeadersGridView) contentView.findViewById(R.id.gv_calendar);
        gv_calendar.setAdapter(travelCalendarAdapter);
        gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first non-past cell, which is today's cell, only shows a toast; earlier or
                // past cells are ignored silently; only later cells are accepted. Example: if
                // today's cell sits at position 17, tapping 17 toasts, tapping 3 does nothing and
                // tapping 18 selects.
                if (position == IsChooseData) {
                    Toast.makeText(context, R.string.please_choose_later_today, Toast.LENGTH_SHORT).show();
                } else if (calendarInfos.get(position).isPast() || position <= IsChooseData) {
                } else {
                    popupWindow.dismiss();
                    if (bindOnClickListener != null) {
                        bindOnClickListener.show(calendarInfos.get(position).getTimestamp());
                    }
                    // Called without a null check, so addViewCheckListener must be called before
                    // the user picks a day. The timestamp is concatenated with "" because
                    // getStrTime_ymd is given text.
                    iTravelThemeLineTitleListener.setTitle(-1, DateUtils.getStrTime_ymd(calendarInfos.get(position).getTimestamp() + ""));
                }
            }
        });
        // 设置popupWindow的长宽
        popupWindow = new CustomPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ARGB colour with alpha 0xb0 (about 69% opaque) over black, which dims the screen behind
        // the calendar.
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(colorDrawable);
        // Every dismissal, whether it comes from a tap or from elsewhere, reports
        // ondismiss(false).
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (bindOnClickListener != null) {
                    bindOnClickListener.ondismiss(false);
                }
            }
        });
        if (bindOnClickListener != null) {
            bindOnClickListener.ondismiss(true);
        }
        //显示
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(v);
        }
    }

    public interface BindOnClickListener {
        void show(long timestamp);

        void ondismiss(boolean isDismiss);
    }


    public void addViewCheckListener(ITravelThemeLineListener iTravelThemeLineTitleListener) {
        this.iTravelThemeLineTitleListener = iTravelThemeLineTitleListener;
    }

    public void addOnClickListener(BindOnClickListener bindOnClickListener) {
        this.bindOnClickListener = bindOnClickListener;
    }


    /**
     * 初始化日历数据（从当前月起共12个月）
     */
    private void initCalendarData() {
        // Builds the list only when it is empty, so a second call does not append the months
        // again.
        if (calendarInfos == null || calendarInfos.size() <= 0) {
            Calendar cal = Calendar.getInstance();
            int currYear = cal.get(Calendar.YEAR); // 获取当前日历值
            int currMonth = cal.get(Calendar.MONTH);
            int currDay = cal.get(Calendar.DAY_OF_MONTH);
            cal.get(Calendar.DAY_OF_WEEK);
            boolean currMon = true;
            for (int i = 0; i < 12; i++) {
                // year and month are copied from the running currYear and currMonth, which advance
                // at the end of each pass.
                int year = currYear, month = currMonth, daysOfMonth, weekOfMonthFirstDay;
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                // Day 1 is set so that the weekday read below is the weekday of the month's first
                // day and getActualMaximum gives that month's length.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so weekOfMonthFirstDay - 1
                // blank cells push day 1 into its column of a Sunday-first grid. Example: a month
                // starting on Wednesday (4) gets 3 blanks.
                weekOfMonthFirstDay = cal.get(Calendar.DAY_OF_WEEK); // 取得此月第一天为星期几
                if (currMon) {
                    // 系统当前时间月份 当月的第1天索引
                    int firstDay = 1;
                    for (int j = 0; j < weekOfMonthFirstDay - 1; j++) {
                        // Blank cells carry day -1 and the past flag true. month + 1 converts
                        // Calendar's zero-based month to 1 to 12.
                        calendarInfos.add(new CalendarInfo(year, month + 1, -1, 0, true));
                    }
                    // 当前月日历第一天是系统月份第一天 1->当前天的上一天
                    for (int j = 0; j < currDay - 1; j++) {
                        // Days before today get the past flag true. Example: with currDay 15, days
                        // 1 to 14 are past and 15 to the month's end are not.
                        calendarInfos.add(new CalendarInfo(year, month + 1, firstDay, 0, true));
                        firstDay++;
                    }
                    // 当前天到月末
                    for (int j = currDay - 1; j < daysOfMonth; j++) {
                        calendarInfos.add(new CalendarInfo(year, month + 1, firstDay, 0, false));
                        firstDay++;
                    }
                } else {
                    // 不是当前月的所有月份
                    int firstDay = 1;
                    for (int j = 0; j < weekOfMonthFirstDay - 1; j++) {
                        calendarInfos.add(new CalendarInfo(year, month + 1, -1, 0, true));
                    }
                    // 即一个月的第一天是1号 0->月末
                    for (int j = 0; j < daysOfMonth; j++) {
                        calendarInfos.add(new CalendarInfo(year, month + 1, firstDay, 0, false));
                        firstDay++;
                    }
                }

                // Only the first pass treats its month as the current one; the other eleven months
                // are filled in full.
                currMon = false;
                //切换到下一月
                if (currMonth == 11) {
                    currYear++;
                    currMonth = 0;
                } else {
                    currMonth++;
                }
            }
            IsChooseData = getCanChooseDataFirst();
        }
    }

    /**
     * Scans the list from the start and returns the first index whose isPast() is false. Returns 0
     * when the list is empty or every cell is past, which cannot be told apart from a match at
     * index 0.
     */
    public int getCanChooseDataFirst() {
        int result = 0;
        for (int i = 0; i < calendarInfos.size(); i++) {
            if (!calendarInfos.get(i).isPast()) {
                result = i;
                break;
            }
        }
        return result;
    }
}
