package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseForbiddingAct;

import java.util.List;

/**
 * 入住禁止事项多选列表适配器：勾选状态取自 HouseForbiddingAct.isCheck()，由页面的点击切换
 */
public class HouseLimitAdapter extends BaseAdapter {
    private Context context;
    private List<HouseForbiddingAct> list;

    public HouseLimitAdapter(Context context, List<HouseForbiddingAct> list) {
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
        viewHolder.tv_name.setText(list.get(position).getTypeName());
        viewHolder.cb_check.setChecked(list.get(position).isCheck());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        CheckBox cb_check;
    }
}
