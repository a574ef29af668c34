/*
 * Fills grid cells with the getCityName of each HomeHotCitys entry, using the item_city_grid
 * layout. Cells are reused through a ViewHolder kept in the view's tag.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HomeHotCitys;

import java.util.List;

/**
 * 选择城市：热门城市、最近搜索城市的网格
 */
public class HouseHotCityGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, because getCount reads size directly; the list order is the grid order.
     */
    private List<HomeHotCitys> cityList;

    public HouseHotCityGridAdapter(Context context, List<HomeHotCitys> cityList) {
        this.context = context;
        this.cityList = cityList;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only new cells are inflated and given a holder; recycled cells take theirs from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_grid, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.hot_textView = (TextView) convertView.findViewById(R.id.tv_hotcity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The city name is the only thing rebound on a recycled cell.
        viewHolder.hot_textView.setText(cityList.get(position).getCityName());
        return convertView;
    }

    class ViewHolder {
        TextView hot_textView;
    }
}
