/*
 * Shows a city list in which letter headers and cities share one raw List. getView checks each
 * element's type. A HouseDomesticCity row shows the city name, with the country name appended when
 * flag is 1. A String row shows the header text on a different background. setFlag switches the
 * display mode and redraws the visible rows.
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
import com.torvivel.entity.HouseDomesticCity;

import java.util.List;

/**
 * 按首字母分组的城市列表。列表里混有两种元素：String 是字母分组标题，
 * HouseDomesticCity 是该字母下的城市。
 */
public class HouseFirstLetterCityAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list: every element that is not a HouseDomesticCity is cast to String in getView.
     */
    private List cityList;
    /**
     * 0 domestic list, 1 foreign list: foreign cities show their country after the name.
     */
    private int flag = 0;

    public HouseFirstLetterCityAdapter(Context context, List cityList) {
        this.context = context;
        this.cityList = cityList;
    }

    /**
     * notifyDataSetChanged makes the visible rows rebind, so the country suffix appears or
     * disappears without a new adapter.
     */
    public void setFlag(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may have shown the other kind, so both branches set every property.
        if (cityList.get(position) instanceof HouseDomesticCity) {
            HouseDomesticCity city = (HouseDomesticCity) cityList.get(position);
            if (flag == 1) {
                // With flag 1, a city named Paris in France shows as "Paris  France", with two
                // spaces between the names.
                viewHolder.textView.setText(city.getCityName() + "  " + city.getCountryName());
            } else {
                viewHolder.textView.setText(city.getCityName());
            }
            viewHolder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            // Header rows get their own background, so letters stand apart from the city rows.
            viewHolder.textView.setText((String) cityList.get(position));
            viewHolder.textView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }
        // One text color serves both kinds of row, so it is set after the branch.
        viewHolder.textView.setTextColor(Color.parseColor("#505050"));
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
