/*
 * Renders order rows for a ListView, reusing row views through a holder kept in each row's tag.
 * Each order's type string decides the detail lines. Type "0" shows two date lines and a count of
 * nights; any other type shows an experience date and a head count. The creation timestamp, parsed
 * as a long, supplies the month, day and weekday. Inflation and image loading use the application
 * context from TangoApplication, not a passed-in context.
 */
package com.torvivel.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TripOrderListInFo;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的adapter
 */
public class TripListAdapter extends BaseAdapter {

    private List<TripOrderListInFo> listBeans = new ArrayList<>();
    private final PicassoUtils imageLoader;

    /**
     * Keeps the caller's list by reference; getCount and getView read it directly, so it must not
     * be null.
     */
    public TripListAdapter(List<TripOrderListInFo> listBeans) {
        this.listBeans = listBeans;
        imageLoader = new PicassoUtils(TangoApplication.getContext());
    }
    @Override
    public int getCount() {
        return listBeans.size();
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(TangoApplication.getContext(), R.layout.item_trip_list, null);
            viewHolder.tv_trip_city = (TextView) convertView.findViewById(R.id.tv_trip_city);
            viewHolder.tv_trip_name = (TextView) convertView.findViewById(R.id.tv_trip_name);
            viewHolder.tv_trip_month = (TextView) convertView.findViewById(R.id.tv_trip_month);
            viewHolder.tv_trip_number = (TextView) convertView.findViewById(R.id.tv_trip_number);
            viewHolder.tv_trip_week = (TextView) convertView.findViewById(R.id.tv_trip_week);
            viewHolder.tv_trip_time_one = (TextView) convertView.findViewById(R.id.tv_trip_time_one);
            viewHolder.tv_trip_time_two = (TextView) convertView.findViewById(R.id.tv_trip_time_two);
            viewHolder.tv_trip_time_other = (TextView) convertView.findViewById(R.id.tv_trip_time_other);
            viewHolder.iv_trip_image = (ImageView) convertView.findViewById(R.id.iv_trip_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three time lines are hidden first, so a recycled row that last showed a type "0"
        // order does not keep its third line when bound to another type.
        final TripOrderListInFo orderListBean = listBeans.get(position);
        viewHolder.tv_trip_time_one.setVisibility(View.GONE);
        viewHolder.tv_trip_time_two.setVisibility(View.GONE);
        viewHolder.tv_trip_time_other.setVisibility(View.GONE);
        viewHolder.tv_trip_name.setText(orderListBean.getTitle());
        // getType must be non-null here, since equals is called on it.
        if (orderListBean.getType().equals("0")) {
            // The picture value is appended to a fixed image host prefix to form the URL handed to
            // the loader.
            imageLoader.disPlay("http://img.example/" + orderListBean.getPicture(),viewHolder.iv_trip_image);
            viewHolder.tv_trip_time_one.setVisibility(View.VISIBLE);
            // startTime and endTime must hold numeric timestamps; Long.parseLong throws
            // NumberFormatException on empty or non-numeric strings.
            viewHolder.tv_trip_time_one.setText("入住: " + DateUtils.getDateLine(Long.parseLong(orderListBean.getStartTime())));
            viewHolder.tv_trip_time_two.setVisibility(View.VISIBLE);
            viewHolder.tv_trip_time_two.setText("离开: " + DateUtils.getDateLine(Long.parseLong(orderListBean.getEndTime())));
            viewHolder.tv_trip_time_other.setVisibility(View.VISIBLE);
            viewHolder.tv_trip_time_other.setText("共" + orderListBean.getHouseNum()+"晚");
        }else {
            imageLoader.disPlay("http://img.example/" + orderListBean.getPicture(),viewHolder.iv_trip_image);
            viewHolder.tv_trip_time_one.setVisibility(View.VISIBLE);
            viewHolder.tv_trip_time_one.setText("体验日期: " + DateUtils.getDateLine(Long.parseLong(orderListBean.getStartTime())));
            viewHolder.tv_trip_time_two.setVisibility(View.VISIBLE);
            viewHolder.tv_trip_time_two.setText("人数: "+"       "+orderListBean.getTravelNum()+"人");
        }
        // Month and day get a fixed suffix; for example, a month of 5 is shown as "5月" and a day
        // of 12 as "12日".
        viewHolder.tv_trip_month.setText(DateUtils.getMonthByTimeStamp(Long.parseLong(orderListBean.getCreateTime()))+"月");
        viewHolder.tv_trip_number.setText(DateUtils.getDayByTimeStamp(Long.parseLong(orderListBean.getCreateTime()))+"日");
        // The weekday comes from the year, month and day of the same creation timestamp, which is
        // parsed again for each part.
        viewHolder.tv_trip_week.setText(DateUtils.getWeekdays(DateUtils.getYearByTimeStamp(Long.parseLong(orderListBean.getCreateTime())),DateUtils.getMonthByTimeStamp(Long.parseLong(orderListBean.getCreateTime())),DateUtils.getDayByTimeStamp(Long.parseLong(orderListBean.getCreateTime()))));
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView tv_trip_city;
        TextView tv_trip_name;
        TextView tv_trip_month;
        TextView tv_trip_number;
        TextView tv_trip_week;
        TextView tv_trip_time_one;
        TextView tv_trip_time_two;
        TextView tv_trip_time_other;
        ImageView iv_trip_image;
    }
}
