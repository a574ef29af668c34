/*
 * Feeds a sticky-header grid that lays out calendar days grouped under month headers. Each
 * CalendarInfo is one cell. Cells whose day is -1 fill the space before the first day of a month
 * and are hidden, while past days get their own text colour. getHeaderId returns the cell's month,
 * so neighbouring cells with the same month share one header whose text comes from getDate.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;

public class TravelCalendarAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {

    private Context context;
    private ArrayList<CalendarInfo> calendarInfos;
    private CalendarInfo calendarInfo;

    public TravelCalendarAdapter(Context context, ArrayList<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null, since size is called on it without a check.
        return calendarInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so cells are known only by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_travel_calender, null);
            viewHolder.tv_date = (TextView) convertView
                    .findViewById(R.id.tv_day);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        calendarInfo = calendarInfos.get(position);
        //判断是否是月份第一天所在星期前面的空白填充位
        if (calendarInfo.getDay() == -1) {
            //将所有的视图隐藏
            viewHolder.tv_date.setVisibility(View.GONE);
        } else {
            viewHolder.tv_date.setVisibility(View.VISIBLE);
            viewHolder.tv_date.setText("" + calendarInfos.get(position).getDay());
            // The colour is set again on every bind, because a recycled cell may have shown a past
            // day before.
            if(calendarInfo.isPast()){
                viewHolder.tv_date.setTextColor(0xffd3d3d3);
            }else {
                viewHolder.tv_date.setTextColor(0xff505050);
            }
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Cells are grouped by the month value, so a month's cells must sit next to each other in
        // the list.
        return calendarInfos.get(position).getMonth();
    }

    @Override
    public View getHeaderView(int position, View convertView,
                              ViewGroup parent) {
        // A new header view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_travel_calender_month, null);
        TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
        tv_month.setText(calendarInfos.get(position).getDate());
        return view;
    }

    public class ViewHolder {
        public TextView tv_date;
    }
}
