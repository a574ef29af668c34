/*
 * Drives a booking calendar grid with sticky month headers, in which each cell shows a day number
 * and a price. Cells whose day is -1 are hidden padding. For real days, bookCode picks the style:
 * 0 is plain, 1 gets the booked background, and any other value gets the selected background. A
 * past-day check runs last and overrides that style. setData swaps the list and redraws.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;

public class TravelCalenderAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {

    private Context context;
    private ArrayList<CalendarInfo> calendarInfos;
    private CalendarInfo calendarInfo;

    public TravelCalenderAdapter(Context context, ArrayList<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos;
        this.context = context;
    }

    /**
     * Keeps the given list reference and asks the grid to redraw.
     */
    public void setData(ArrayList<CalendarInfo> calendarInfos){
        this.calendarInfos = calendarInfos;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // The list must not be null, since size is called on it without a check.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_calendar_day_book, null);
            viewHolder.tv_date = (TextView) convertView
                    .findViewById(R.id.tv_day);
            viewHolder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        calendarInfo = calendarInfos.get(position);
        //判断是否是月份第一天所在星期前面的空白填充位
        if (calendarInfo.getDay() == -1) {
            //将所有的视图隐藏
            viewHolder.tv_date.setVisibility(View.GONE);
            viewHolder.tv_price.setVisibility(View.GONE);
        } else {
            viewHolder.tv_date.setVisibility(View.VISIBLE);
            viewHolder.tv_price.setVisibility(View.VISIBLE);
//            0代表可预订 1代表已预订
            if(calendarInfo.getBookCode() == 0){
                viewHolder.tv_date.setTextColor(0xff666666);
                viewHolder.tv_date.setBackgroundDrawable(null);

                viewHolder.tv_price.setTextColor(0xff666666);
                viewHolder.tv_price.setBackgroundDrawable(null);
            }else if(calendarInfo.getBookCode() == 1){
                viewHolder.tv_date.setTextColor(Color.WHITE);
                viewHolder.tv_date.setBackgroundResource(R.drawable.bg_calendar_booked);

                viewHolder.tv_price.setTextColor(Color.WHITE);
                viewHolder.tv_price.setBackgroundResource(R.drawable.bg_calendar_booked);
            }else {
                viewHolder.tv_date.setTextColor(Color.WHITE);
                viewHolder.tv_date.setBackgroundResource(R.drawable.bg_calendar_selected);
                viewHolder.tv_price.setTextColor(Color.WHITE);
                viewHolder.tv_price.setBackgroundResource(R.drawable.bg_calendar_selected);
            }
            viewHolder.tv_date.setText("" + calendarInfos.get(position).getDay());
            // A price of 0 leaves the text empty; any other price is shown after "¥".
            if(calendarInfos.get(position).getPrice() == 0.0){
                viewHolder.tv_price.setText("");
            }else{
                viewHolder.tv_price.setText("¥" + calendarInfos.get(position).getPrice() + "");
            }
        }
        // This runs after the day branch, padding cells included, so a past day ends with the past
        // colour, no date background and a hidden price whatever its bookCode.
        if(calendarInfo.isPast()){
            viewHolder.tv_date.setTextColor(0xffd3d3d3);
            viewHolder.tv_date.setBackgroundDrawable(null);
            viewHolder.tv_price.setTextColor(0xffd3d3d3);
            viewHolder.tv_price.setVisibility(View.GONE);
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
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_calendar_month, null);
        TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
        // Month 3 becomes "3月份"; the header is inflated fresh on every call.
        tv_month.setText(calendarInfos.get(position).getMonth() + "月份");
        return view;
    }

    public class ViewHolder {
        public TextView tv_date;
        public TextView tv_price;
    }
}
