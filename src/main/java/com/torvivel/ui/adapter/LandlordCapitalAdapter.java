/*
 * Binds a list of LandlordCapital records to rows of the item_landlord_income_details layout. The
 * list comes from the two-argument constructor or from setData, which swaps the reference and asks
 * the attached view to redraw. getView inflates or recycles a row and caches its TextViews in a
 * ViewHolder stored as the row tag. It then fills in a formatted creation date, an amount with a ¥
 * prefix, an id line and a status label with its colour.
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
import com.torvivel.entity.LandlordCapital;
import com.torvivel.utils.DateUtils;

import java.util.List;

public class LandlordCapitalAdapter extends BaseAdapter {

    private Context mContext;
    private List<LandlordCapital> mList;

    public LandlordCapitalAdapter(Context context, List<LandlordCapital> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Leaves mList null, so setData must run before the adapter is asked for its count or rows.
     */
    public LandlordCapitalAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public void setData(List<LandlordCapital> list) {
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
        // A new row is inflated only when there is no view to recycle; the holder stored as its
        // tag saves the findViewById lookups on later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_landlord_income_details, null);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_income_date);
            holder.tv_water = (TextView) convertView.findViewById(R.id.tv_income_money);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_income_state);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_income_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LandlordCapital data = mList.get(position);

        // Recycled rows keep whatever the previous item set, so two colours and three texts are
        // reset before binding. tv_state's colour is not reset here, so a status not handled below
        // keeps the colour last given to this view.
        holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
        holder.tv_water.setTextColor(mContext.getResources().getColor(R.color.other_color));
        holder.tv_date.setText("");
        holder.tv_money.setText("");
        holder.tv_state.setText("");

        if (data != null) {
            if (!TextUtils.isEmpty(data.getCreateTime())) {
                // createTime holds epoch milliseconds as a string; a non-numeric value makes
                // Long.parseLong throw NumberFormatException and ends the bind.
                String d = DateUtils.getStringDate1(Long.parseLong(data.getCreateTime()));
                holder.tv_date.setText(d);
            }
            if (!TextUtils.isEmpty(data.getMoney())) {
                holder.tv_money.setText("¥" + data.getMoney());
            }

            // Always written as the resource label followed by the record id, so this field needs
            // no reset above.
            holder.tv_water.setText(mContext.getResources().getString(R.string.landlord_cost) + data.getId());

            // Statuses are strings: "1" and "3" share one label, "2" and "7" another, and "4" a
            // third. Any other value leaves tv_state empty from the reset above.
            switch (data.getStatus()) {
                case "1":
                case "3":
                    holder.tv_state.setText(mContext.getResources().getString(R.string.landlord_remit));
                    holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.orange));
                    break;
                case "2":
                case "7":
                    holder.tv_state.setText(mContext.getResources().getString(R.string.landlord_have_money));
                    holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_default));

                    break;
                case "4":
                    holder.tv_state.setText(mContext.getResources().getString(R.string.landlord_had_money));
                    holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.other_color));
                    break;
            }

        }
        return convertView;
    }


    public static class ViewHolder {
        private TextView tv_water, tv_date, tv_money, tv_state;
    }

}
