/*
 * Binds a house's daily availability to a grid of day cells under sticky month headers. Each
 * CalendarInfoHouse is one cell, and cells with the same month value share a header id. The header
 * shows the date text of the item at the position it is asked for. A cell is blank when its day is
 * -1. Otherwise it is styled by the first state that matches: not on sale, sold out (count 0),
 * special price, or plain price. Past days are greyed after that, on top of whichever state
 * applied.
 */
package com.torvivel.ui.adapter.house;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.CalendarInfoHouse;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.torvivel.util.LogUtil;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private ArrayList<CalendarInfoHouse> calendarInfos;

    /**
     * Holds only the item being bound during the current getView call.
     */
    private CalendarInfoHouse calendarInfo;

    private Context context;

    public CalendarAdapter(Context context, ArrayList<CalendarInfoHouse> calendarInfos) {
        this.calendarInfos = calendarInfos;
        this.context = context;
    }

    /**
     * Swaps in a new day list and redraws. The list is held by reference, not copied.
     */
    public void setData(ArrayList<CalendarInfoHouse> calendarInfos) {
        this.calendarInfos = calendarInfos;
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // The month is the header id: cells whose month is 3 all report id 3, and cells of month 4
        // report 4.
        return calendarInfos.get(position).getMonth();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call, and convertView is not reused.
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.item_calendar_date, null);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_date.setText(calendarInfos.get(position).getDate());
        return view;
    }

    @Override
    public int getCount() {
        return calendarInfos.size();
    }

    /**
     * Every position gives a null item and an id of 0. Cells are bound straight from calendarInfos
     * by position.
     */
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
            viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.ll_calendar = (LinearLayout) convertView.findViewById(R.id.ll_calendar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        calendarInfo = calendarInfos.get(position);
        LogUtil.logD(calendarInfo.toString());
        //如果是空白格，隐藏格子
        if (calendarInfo.getDay() == -1) {
            // The layout and both texts are hidden, so a blank padding cell shows nothing.
            viewHolder.ll_calendar.setVisibility(View.GONE);
            viewHolder.tv_day.setVisibility(View.GONE);
            viewHolder.tv_price.setVisibility(View.GONE);
        } else {
            viewHolder.ll_calendar.setVisibility(View.VISIBLE);
            viewHolder.tv_day.setVisibility(View.VISIBLE);
            viewHolder.tv_price.setVisibility(View.VISIBLE);
            // Only the first matching branch applies: a day not on sale shows the not-on-sale text
            // even if its count is 0 or it has a special price.
            if (!calendarInfo.isSell()) {
                //停售状态显示的格子样式
                viewHolder.ll_calendar.setBackgroundResource(R.drawable.bg_calendar);
                viewHolder.tv_day.setText(calendarInfo.getDay() + "");
                viewHolder.tv_price.setText("停售");
                viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.white));
            } else if (calendarInfo.getCount() == 0) {
                //售罄状态，显示的格子样式
                viewHolder.ll_calendar.setBackgroundResource(R.drawable.bg_calendar);
                viewHolder.tv_day.setText(calendarInfo.getDay() + "");
                viewHolder.tv_price.setText("售罄");
                viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.white));
            } else if (calendarInfo.isSpecialPrice()) {
                //房间有特价，显示格子样式
                viewHolder.ll_calendar.setBackgroundResource(R.drawable.bg_calendar_select);
                viewHolder.tv_day.setText(calendarInfo.getDay() + "");
                viewHolder.tv_price.setText("￥" + calendarInfo.getPrice());
                viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.dark_grey));
                viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.dark_grey));
            } else {
                //默认的显示的日历格子样式
                viewHolder.ll_calendar.setBackgroundDrawable(null);
                viewHolder.tv_day.setText(calendarInfo.getDay() + "");
                viewHolder.tv_price.setText("￥" + calendarInfo.getPrice());
                viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.dark_grey));
                viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.dark_grey));
            }
        }
        //如果是过去的时间，就显示灰色
        if (calendarInfo.isPast()) {
            viewHolder.ll_calendar.setBackgroundDrawable(null);
            viewHolder.tv_day.setTextColor(context.getResources().getColor(R.color.light_grey));
            viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.light_grey));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_day;
        private TextView tv_price;
        private LinearLayout ll_calendar;
    }
}
