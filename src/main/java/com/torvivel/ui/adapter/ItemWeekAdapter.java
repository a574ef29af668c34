/*
 * Shows weekday names, each with a check box, and records the ticks by position in a map that a
 * static getter shares with the dialog's confirm button. A ticked row stays ticked while scrolling
 * because getView restores each box from the map.
 */
package com.torvivel.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import com.torvivel.R;

/**
 * 周末价格：星期多选列表适配器。勾选状态按位置存放在静态的 isSelected 中，
 * 由弹窗的确定按钮读取。
 */
public class ItemWeekAdapter extends BaseAdapter {
    private List<String> list;
    private Activity activity;
    /**
     * position -> checked. Built anew, all false, by each new adapter.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public ItemWeekAdapter(List<String> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // Each construction replaces the static map, so getIsSelected reflects only the newest
        // adapter. An adapter built with 7 names fills keys 0 to 6 with false.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_house_check, parent, false);
            holder = new ViewHolder();
            holder.tv_week = (TextView) convertView.findViewById(R.id.tv_check_name);
            holder.cb_week = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_week.setText(list.get(position));
        // The listener is dropped before the state is set, so a recycled row does not write its
        // old position's state; the row click toggles the box and the new listener records it.
        holder.cb_week.setOnCheckedChangeListener(null);
        // get(position) is unboxed, so every position shown must already have a key. The list must
        // not grow after construction, or an added row would find null here.
        holder.cb_week.setChecked(isSelected.get(position));
        holder.cb_week.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the row's own final index, captured at each bind. A tick on row 2
                // therefore writes key 2, even after the view has been recycled.
                isSelected.put(position, isChecked);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_week;
        public CheckBox cb_week;
    }
}
