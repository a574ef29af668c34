/*
 * Fills a sticky-header grid with day cells that show a date and a price, grouped under month
 * headers by getHeaderId. Whether a day is for sale, its book code and its past flag are applied
 * in a fixed order, each able to override the one before. Each bind records its holder by position
 * in calendarHashMap, which callers read through getCalendarHashMap.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.ui.view.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.HashMap;
import java.util.List;

public class CalendarMonthAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /**
     * Scratch field, overwritten on each bind and used only within that getView call.
     */
    private CalendarInfo calendarInfo;
    private List<CalendarInfo> calendarInfos;
    private Context context;

    /**
     * Maps a position to the holder last bound there. A recycled holder can appear under several
     * positions.
     */
    private HashMap<Integer, ViewHolder> calendarHashMap = new HashMap<>();

    public HashMap<Integer, ViewHolder> getCalendarHashMap() {
        return calendarHashMap;
    }

    public CalendarMonthAdapter(List<CalendarInfo> calendarInfos, Context context) {
        this.calendarInfos = calendarInfos;
        this.context = context;
    }

    public void setData(List<CalendarInfo> calendarInfos) {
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_day);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.ll_calendar = (LinearLayout) view.findViewById(R.id.ll_calendar);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        calendarInfo = calendarInfos.get(position);
        // All three views are hidden for a -1 day. The else branch turns them back on, because a
        // recycled cell may have been hidden before.
        if (calendarInfo.getDay() == -1) {
            viewHolder.ll_calendar.setVisibility(View.GONE);
            viewHolder.tv_date.setVisibility(View.GONE);
            viewHolder.tv_price.setVisibility(View.GONE);
        } else {
            viewHolder.ll_calendar.setVisibility(View.VISIBLE);
            viewHolder.tv_date.setVisibility(View.VISIBLE);
            viewHolder.tv_price.setVisibility(View.VISIBLE);

            // Order matters. A day not for sale or not bookable (code 1) gets the booked look. Any
            // other day is plain. Code 2 then overrides either.
            if (!calendarInfo.isSell() || calendarInfo.getBookCode() == 1) {
                viewHolder.tv_date.setTextColor(0xffffffff);
                viewHolder.tv_price.setTextColor(0xffffffff);
                viewHolder.ll_calendar.setBackgroundResource(R.drawable.bg_calendar_booked);
            } else {
                viewHolder.tv_date.setTextColor(0xff666666);
                viewHolder.tv_price.setTextColor(0xff666666);
                viewHolder.ll_calendar.setBackgroundDrawable(null);
            }
            if (calendarInfo.getBookCode() == 2) {
                viewHolder.tv_date.setTextColor(0xffffffff);
                viewHolder.tv_price.setTextColor(0xffffffff);
                viewHolder.ll_calendar.setBackgroundResource(R.drawable.bg_calendar_selected);
            }

            viewHolder.tv_date.setText(calendarInfos.get(position).getDay() + "");
            // The price is appended after the yuan sign exactly as getPrice returns it, with no
            // formatting.
            viewHolder.tv_price.setText("¥" + calendarInfos.get(position).getPrice());

        }

        // Past days override everything above: grey date, hidden price, no background. A past day
        // with code 2 first gets the selected background and then loses it here. The price stays
        // hidden until the cell is bound again to a day that is not past.
        if (calendarInfo.isPast()) {
            viewHolder.tv_date.setTextColor(0xffd3d3d3);
            viewHolder.tv_price.setVisibility(View.GONE);
            viewHolder.ll_calendar.setBackgroundDrawable(null);
        }


        // The last bind for a position wins, so after scrolling an entry may point to a holder now
        // showing another day.
        calendarHashMap.put(position, viewHolder);
        return view;
    }

    @Override
    public long getHeaderId(int i) {
        return calendarInfos.get(i).getMonth();
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup parent) {
        View view;
            // A new header is inflated on each call, and convertView is ignored.
            view = LayoutInflater.from(context).inflate(R.layout.item_calendar_month, null);
            TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
            tv_month.setText(calendarInfos.get(i).getMonth() + "月份");
        return view;
    }


    public class ViewHolder {
        public TextView tv_date;
        public TextView tv_price;
        public LinearLayout ll_calendar;
    }
}
