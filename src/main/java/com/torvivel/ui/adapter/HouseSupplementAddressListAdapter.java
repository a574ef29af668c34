/*
 * Shows a list of house addresses with one checkbox each and keeps at most one row checked,
 * tracked as the row index in temp (-1 for none). The constructor preselects the first address
 * whose id equals addressId. getView binds each row, gives its checkbox the row position as view
 * id, and installs a listener that moves the selection and reports it to OnSelectItem. The
 * listener finds the previously checked box through the hosting Activity by that id, so the
 * context passed in must be an Activity. getTemp and setTemp let the caller read or force the
 * selected index.
 */
package com.torvivel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseAddress;

import java.util.List;

/**
 * @Title: HouseSupplementAddressListAdapter
 * @Package com.torvivel.ui.adapter
 * @Description: 地址选择
 */
public class HouseSupplementAddressListAdapter extends BaseAdapter {

    private List<HouseAddress> list;
    private Context context;
    private OnSelectItem onSelectItem;
    private String addressId = "";

    /**
     * Index of the checked row in list, or -1 when none is checked; getView compares it with each
     * position to restore the check after views are recycled.
     */
    private int temp = -1;

    public HouseSupplementAddressListAdapter(List<HouseAddress> list, Context context, OnSelectItem onSelectItem, String addressId) {
        this.list = list;
        this.context = context;
        this.onSelectItem = onSelectItem;
        this.addressId = addressId;
        // With an empty addressId nothing is preselected. Otherwise the first match wins, e.g. ids
        // [a, b, b] with addressId b give temp 1.
        if (!TextUtils.isEmpty(addressId)) {
            for (HouseAddress house : list) {
                if (TextUtils.equals(addressId, house.getId())) {
                    temp = list.indexOf(house);
                    break;
                }
            }
        }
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_house_address_list, null);
            viewHolder.tv_house_address = (TextView) convertView.findViewById(R.id.tv_house_address);
            viewHolder.cb_house_address = (CheckBox) convertView.findViewById(R.id.cb_house_address);
            viewHolder.tv_house_num = (TextView) convertView.findViewById(R.id.tv_house_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_house_address.setText(list.get(position).getAddress());
        viewHolder.tv_house_num.setText(String.format(context.getString(R.string.house_address_contain_num), list.get(position).getHouseNum()));
        // The row position becomes the checkbox's view id, so a later check can look up the
        // previously checked box by its index.
        viewHolder.cb_house_address.setId(position);
        viewHolder.cb_house_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A check selects this row. Unchecking the selected row clears temp and tells the
                // callback.
                if (!isChecked) {
                    if (position == temp) {
                        temp = -1;
                        onSelectItem.onSelecetItem(false);
                    }
                } else {
                    if (temp != -1) {
                        // Unchecking the old box runs its own listener, which can clear temp and
                        // report false before this listener sets temp and reports true.
                        CheckBox temp_cb = (CheckBox) ((Activity) context).findViewById(temp);
                        if (temp_cb != null) {
                            if (position == temp) {
                                temp_cb.setChecked(true);
                            } else {
                                temp_cb.setChecked(false);
                            }
                        }
                    }
                    temp = buttonView.getId();
                    if (temp != -1) {
                        onSelectItem.onSelecetItem(true);
                    } else {
                        onSelectItem.onSelecetItem(false);
                    }
                }

            }
        });
        // The listener is installed before this call, so restoring a check on a recycled view can
        // itself run it and report true to OnSelectItem.
        if (position == temp) {
            viewHolder.cb_house_address.setChecked(true);
        } else {
            viewHolder.cb_house_address.setChecked(false);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_house_address;
        public TextView tv_house_num;
        public CheckBox cb_house_address;

    }

    public interface OnSelectItem {
        void onSelecetItem(boolean isChecked);
    }

    /**
     * Returns the selected row index, or -1 when nothing is checked.
     */
    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

}
