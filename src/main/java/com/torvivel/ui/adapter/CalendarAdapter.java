/*
 * Fills a sticky-header grid with day cells from a flat list of CalendarInfo. Cells are grouped
 * under month headers by getHeaderId. Each bind records the cell's holder by position in
 * calendarHashMap, so callers can reach a day's TextView through getCalendarHashMap. In getView,
 * booking colours are applied first and the past-day check last, so the past-day look wins.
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
import java.util.HashMap;

public class CalendarAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * Scratch field: getView overwrites it on each bind and reads it only inside that call.
     */
    private CalendarInfo calendarInfo;
    private ArrayList<CalendarInfo> calendarInfos;
    private Context context;

    public HashMap<Integer, ViewHolder> getCalendarHashMap() {
        return calendarHashMap;
    }

    /**
     * Each CalendarAdapter instance has its own map, which lives only as long as the adapter.
     * Recycled holders mean one holder can sit under several positions, and the last bind wins.
     */
    private HashMap<Integer, ViewHolder> calendarHashMap = new HashMap<>();

    public CalendarAdapter(Context context, ArrayList<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos;
        this.context = context;

    }

    public void setData(ArrayList<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return calendarInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_calendar_day, null);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_day);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        calendarInfo = calendarInfos.get(position);
        // A day of -1 marks a cell with no date. Its text is hidden, but the past-day check below
        // still runs on it.
        if (calendarInfo.getDay() == -1) {
            viewHolder.tv_date.setVisibility(View.GONE);
        } else {
            viewHolder.tv_date.setVisibility(View.VISIBLE);

            // Book code 0 is plain text with no background, 1 gets the booked background, and any
            // other value gets the selected background.
            if (calendarInfo.getBookCode() == 0) {
                viewHolder.tv_date.setTextColor(0xff666666);
                viewHolder.tv_date.setBackgroundDrawable(null);
            } else if (calendarInfo.getBookCode() == 1) {
                viewHolder.tv_date.setTextColor(0xffffffff);
                viewHolder.tv_date.setBackgroundResource(R.drawable.bg_calendar_booked);
            } else {
                viewHolder.tv_date.setTextColor(0xffffffff);
                viewHolder.tv_date.setBackgroundResource(R.drawable.bg_calendar_selected);
            }
            viewHolder.tv_date.setText(calendarInfos.get(position).getDay() + "");
        }


        // Runs after the book-code styling and overrides it. A past day with code 1 ends with
        // light grey text and no background.
        if (calendarInfo.isPast()) {
            viewHolder.tv_date.setTextColor(0xffd3d3d3);
            viewHolder.tv_date.setBackgroundDrawable(null);
        }

        // Stores the holder under this position on every bind, replacing any earlier entry for the
        // same position.
        calendarHashMap.put(position, viewHolder);

        return view;
    }

    @Override
    public long getHeaderId(int i) {
        // The month number is the header id, so equal month numbers give equal ids.
        return calendarInfos.get(i).getMonth();
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        View view1;
        // A new header view is inflated on every call. The passed-in view is not reused.
        view1 = LayoutInflater.from(context).inflate(R.layout.item_calendar_month, null);
        TextView tv_month = (TextView) view1.findViewById(R.id.tv_month);
        tv_month.setText(calendarInfos.get(i).getMonth() + "月份");
        return view1;
    }


    public class ViewHolder {
        public TextView tv_date;
    }
}
