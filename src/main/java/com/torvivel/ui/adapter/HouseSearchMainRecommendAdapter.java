/*
 * Shows recommended cities given as plain strings, each cell inflating item_city_recommend and
 * showing recommendCity[position]. Cell views are recycled through a ViewHolder stored in the tag.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;

/**
 * 房源搜索首页：国内/海外推荐城市
 */
public class HouseSearchMainRecommendAdapter extends BaseAdapter {
    private Context context;
    /**
     * The array length is the item count, and getItem returns the string itself.
     */
    private String[] recommendCity;

    public HouseSearchMainRecommendAdapter(Context context, String[] recommendCity) {
        this.context = context;
        this.recommendCity = recommendCity;
    }

    @Override
    public int getCount() {
        return recommendCity.length;
    }

    @Override
    public Object getItem(int position) {
        return recommendCity[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated and given a holder only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_recommend, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.hot_textView = (TextView) convertView.findViewById(R.id.tv_hotcity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the text is rebound, because it is the only content of the cell.
        viewHolder.hot_textView.setText(recommendCity[position]);
        return convertView;
    }

    class ViewHolder {
        TextView hot_textView;
    }
}
