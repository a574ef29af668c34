/*
 * Fills rows with hot-city labels, showing the getCityName of each HotCityInfo in an
 * item_city_grid layout. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HotCityInfo;

import java.util.List;

/**
 * 出游城市选择：热门城市标签
 */
public class HostcityAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, because getCount calls size on it directly; the list order is the display
     * order.
     */
    private List<HotCityInfo> list;

    public HostcityAdapter(Context context, List<HotCityInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A freshly inflated row gets a holder in its tag, and recycled rows reuse that holder, so
        // findViewById runs once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_grid, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_hotcity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is the only property changed on a rebind; nothing else on the recycled view is
        // touched.
        viewHolder.tv_city.setText(list.get(position).getCityName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_city;
    }
}
