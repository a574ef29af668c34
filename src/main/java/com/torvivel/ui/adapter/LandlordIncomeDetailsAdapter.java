/*
 * Shows LandlordIncomeDetails entries in the same row layout as the capital list, one row per
 * entry with a stay date range, a total with a ¥ prefix, the house title and an account status.
 * Data arrives through the two-argument constructor or through setData, which also asks for a
 * redraw. getView recycles rows through a ViewHolder kept as the row tag.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.LandlordIncomeDetails;
import com.torvivel.utils.DateUtils;

import java.util.List;

public class LandlordIncomeDetailsAdapter extends BaseAdapter {

    private Context mContext;
    private List<LandlordIncomeDetails> mList;

    public LandlordIncomeDetailsAdapter(Context context, List<LandlordIncomeDetails> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * mList stays null here, so setData must be called before getCount or getView runs.
     */
    public LandlordIncomeDetailsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public void setData(List<LandlordIncomeDetails> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated; recycled rows take them from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_landlord_income_details, null);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_income_date);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_income_money);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_income_state);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_income_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LandlordIncomeDetails data = mList.get(position);
        // Every field below is written in both branches because a recycled row still holds the
        // previous entry's text. When data is null nothing is written, and the old text stays.
        if (data != null) {
            // The date range needs both check-in and check-out times as epoch-millisecond strings.
            // If either is empty the field is cleared, and a non-numeric value throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(data.getInTime()) && !TextUtils.isEmpty(data.getOutTime())) {
                holder.tv_date.setText(DateUtils.getDateText(Long.parseLong(data.getInTime()), Long.parseLong(data.getOutTime())));
            } else {
                holder.tv_date.setText("");
            }
            if (!TextUtils.isEmpty(data.getTotal())) {
                holder.tv_money.setText("¥" + data.getTotal());
            } else {
                holder.tv_money.setText("");
            }

            if (!TextUtils.isEmpty(data.getHouseTitle())) {
                holder.tv_title.setText(data.getHouseTitle());
            } else {
                holder.tv_title.setText("");
            }


            // Only status 0 and status 1 set a label and colour here. Any other value clears the
            // label on tv_state.
            if (data.getStatus() == 0) {
                holder.tv_state.setText(mContext.getResources().getString(R.string.landlord_no_account));
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_default));
            } else if (data.getStatus() == 1) {
                holder.tv_state.setText(mContext.getResources().getString(R.string.landlord_income_account));
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_6a6a6a));
            } else {
                // The text colour is left as it was, so a recycled row keeps the colour of its
                // previous status.
                holder.tv_state.setText("");
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        private TextView tv_title, tv_date, tv_money, tv_state;
    }

}
