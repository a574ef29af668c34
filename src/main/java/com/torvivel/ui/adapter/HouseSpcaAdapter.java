/*
 * Feeds a ListView of place names, one text row per string in the given list, using the
 * item_city_list row layout. getItem returns the string and getItemId the position, so a click
 * handler can read either. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;

import java.util.List;

/**
 * 房源地址选择（国家/省/市/区）列表适配器
 */
public class HouseSpcaAdapter extends BaseAdapter {
    private List<String> list;
    /**
     * Picker level as the screens pass it: 3 city, 4 area. The rows look the same at every level.
     */
    private int level;
    private Context context;

    public HouseSpcaAdapter(List<String> list, int level, Context context) {
        this.list = list;
        this.level = level;
        this.context = context;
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
        // A null convertView means there is no row to recycle, so one is inflated with
        // attachToRoot false because the ListView attaches it itself. The TextView is kept in the
        // tag so later reuse skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
