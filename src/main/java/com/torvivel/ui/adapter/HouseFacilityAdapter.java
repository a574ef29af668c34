/*
 * Shows a check list of dictionary items: each row shows getTypeName and a checkbox that mirrors
 * isCheck. The adapter only reads the flag, so whoever toggles it must call notifyDataSetChanged
 * for the rows to update. HouseLimitAdapter reuses it for another item type.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.DictionaryItem;

import java.util.List;

/**
 * 配套设施多选列表适配器：勾选状态取自 isCheck()，由页面的点击切换
 */
public class HouseFacilityAdapter extends BaseAdapter {
    private Context context;
    /**
     * The wildcard type lets callers pass lists of any DictionaryItem subtype; items are only read
     * here.
     */
    private List<? extends DictionaryItem> list;

    public HouseFacilityAdapter(Context context, List<? extends DictionaryItem> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_house_check, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_check_name);
            viewHolder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row text comes from getTypeName on the item at this position.
        viewHolder.tv_name.setText(list.get(position).getTypeName());
        // Set on every bind, because a recycled row would otherwise keep the previous item's
        // checkbox state.
        viewHolder.cb_check.setChecked(list.get(position).isCheck());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        CheckBox cb_check;
    }
}
