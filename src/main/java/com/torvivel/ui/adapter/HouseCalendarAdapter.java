/*
 * Draws one calendar cell per CalendarInfo entry, showing the day number and the nightly price, or
 * a rented or today label. The constructor fixes today's date once as a zero-padded year-month-day
 * string, and getView compares each cell's whole date against it to label the current day. Cells
 * with day -1 are hidden as blanks. Past cells lose their background and price after the
 * availability branch has styled them, so the past check has the last word on colour.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.utils.DateUtils;

import java.text.NumberFormat;
import java.util.ArrayList;

public class HouseCalendarAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the item of the most recent getView call. It is read again by the past-date check
     * after the visibility branch.
     */
    private CalendarInfo calendarInfo;
    private ArrayList<CalendarInfo> calendarInfos;
    private String nowTimeString = "";
    /**
     * Grouping is turned off, so a price of 1200 prints as 1200 rather than with a thousands
     * separator.
     */
    private NumberFormat numberFormat;

    public HouseCalendarAdapter(Context context,
                                ArrayList<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos;
        this.context = context;
        this.numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        int startYear = DateUtils.getYearByTimeStamp(System.currentTimeMillis());
        int startMonth = DateUtils.getMonthByTimeStamp(System.currentTimeMillis());
        int startDay = DateUtils.getDayByTimeStamp(System.currentTimeMillis());
        // Month and day below 10 get a leading zero, so month 3 and day 7 give the suffix -03-07.
        // getWholeDate must use the same format for the today match to succeed. The string is
        // computed once and stays fixed for the adapter's lifetime.
        nowTimeString = startYear + "-" + (startMonth < 10 ? ("0" + startMonth) : startMonth)
                + "-" + (startDay < 10 ? ("0" + startDay) : startDay);

    }

    public void setData(ArrayList<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is no null check here, so calendarInfos must be non-null before the adapter is
        // attached.
        return calendarInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null) {
            viewHolder = new ViewHolder() ;
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_calendar, null);
            viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day) ;
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price) ;
            viewHolder.ll_calendar = (LinearLayout) convertView
                    .findViewById(R.id.ll_calendar);
            // The layout's original background is captured once at inflation. This lets a recycled
            // row get it back after a past cell cleared it.
            viewHolder.bg_calendar = viewHolder.ll_calendar.getBackground();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag() ;
        }

        calendarInfo = calendarInfos.get(position);

        // Day -1 marks a padding cell; all three views are hidden so it fills its grid slot with
        // nothing shown.
        if (calendarInfo.getDay() == -1) {
            viewHolder.ll_calendar.setVisibility(View.GONE);
            viewHolder.tv_day.setVisibility(View.GONE);
            viewHolder.tv_price.setVisibility(View.GONE);
        } else {
            viewHolder.ll_calendar.setVisibility(View.VISIBLE);
            viewHolder.tv_day.setVisibility(View.VISIBLE);
            viewHolder.tv_price.setVisibility(View.VISIBLE);
            // Grey is set first as the default, then each branch below sets its own colours.
            viewHolder.tv_day.setTextColor(context.getResources().getColor(
                    R.color.grey));
            viewHolder.tv_price.setTextColor(context.getResources().getColor(
                    R.color.grey));
            // Availability is checked before the today match, so a rented current day shows its
            // day number and the rented label rather than the today label.
            if (calendarInfo.isSell() == false) { // 不可入住
                viewHolder.tv_day.setText("" + calendarInfo.getDay());
                viewHolder.tv_price.setText("已租");
                viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.grey));
                viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.grey));
            } else if (calendarInfo.getWholeDate().equals(nowTimeString)) { // 当天
                viewHolder.tv_day.setText("今天");
                viewHolder.tv_price.setText("¥"
                        + numberFormat.format(calendarInfo.getPrice()));
                viewHolder.tv_day.setTextColor(context.getResources().getColor(
                        R.color.color_default));
                viewHolder.tv_price.setTextColor(context.getResources().getColor(
                        R.color.color_default));
            } else {
                viewHolder.tv_day.setText("" + calendarInfo.getDay());
                viewHolder.tv_price.setText("¥"
                        + numberFormat.format(calendarInfo.getPrice()));
                viewHolder.tv_day.setTextColor(context.getResources().getColor(
                        R.color.color_text));
                viewHolder.tv_price.setTextColor(context.getResources().getColor(
                        R.color.color_text));
            }
        }

        // This runs for every cell, including hidden padding cells. A past cell ends grey with no
        // price, and a non-past cell gets the saved background back.
        if (calendarInfo.isPast()) { // 不可入住
            viewHolder.ll_calendar.setBackgroundDrawable(null);
            viewHolder.tv_day.setTextColor(context.getResources()
                    .getColor(R.color.grey));
            viewHolder.tv_price.setTextColor(context.getResources().getColor(
                    R.color.grey));
            viewHolder.tv_price.setVisibility(View.GONE);
        } else {
            viewHolder.ll_calendar.setBackgroundDrawable(viewHolder.bg_calendar);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tv_day ;
        private TextView tv_price ;
        private LinearLayout ll_calendar ;
        private Drawable bg_calendar ;
    }
}
