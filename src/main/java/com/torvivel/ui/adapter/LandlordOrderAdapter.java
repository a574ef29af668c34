/*
 * Lists a landlord's orders, one row per LandlordOrder, showing a house picture, the guest name,
 * stay dates, phone, house title, total price and a status label. The list comes from the
 * constructor or from setData and may be null, which counts as empty. getView recycles rows
 * through a Holder tag, resets the text fields and fills them from the order. It then maps the
 * numeric order status to a label, a text colour and a row opacity, dimming the cancelled and
 * been-in groups through itemBackground.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.LandlordOrder;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.PicassoUtils;

import java.util.ArrayList;

public class LandlordOrderAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LandlordOrder> list;
    private int width;
    /**
     * Holds the order of the row being bound; it is overwritten on every getView call and read
     * only inside that call.
     */
    private LandlordOrder landlordOrder;
    /**
     * Replaced with a new PicassoUtils at the start of each getView call.
     */
    private PicassoUtils picassoUtils;

    public LandlordOrderAdapter(Context context, ArrayList<LandlordOrder> landlordList) {
        this.context = context;
        this.list = landlordList;
    }

    public void setData(ArrayList<LandlordOrder> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before data arrives; getItem and
        // getView still index the list directly.
        return list == null ? 0 : list.size();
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
        Holder holder;
        picassoUtils = new PicassoUtils(context);
        if (convertView == null) {
            holder = new Holder();
            // Inflating with the parent and false applies the parent's layout params without
            // adding the row; the AdapterView attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_landlord_order, parent, false);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_landlord_order_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_landlord_order_titile);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_landlord_order_status);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_landlord_order_phone);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_landlord_order_price);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_landlord_order_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_landlord_order_date);
            holder.ll_total = (LinearLayout) convertView.findViewById(R.id.ll_landlord_order);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        landlordOrder = list.get(position);
        if (landlordOrder != null) {
            int orderStatus = landlordOrder.getOrderStauts();

            // The picture path from the order is appended to a fixed image host. The name is set
            // without an emptiness check, unlike the fields below.
            picassoUtils.disPlay("http://img.travel-app.example/" + landlordOrder.getHouseTitlePic(),holder.iv_icon);
            holder.tv_name.setText(landlordOrder.getReallyName());
            // These five fields are cleared first because a recycled row would otherwise show the
            // previous order's values wherever this order lacks data.
            holder.tv_date.setText("");
            holder.tv_phone.setText("");
            holder.tv_title.setText("");
            holder.tv_price.setText("");
            holder.tv_status.setText("");
            if (!TextUtils.isEmpty(landlordOrder.getInTime()) && !TextUtils.isEmpty(landlordOrder.getOutTime())) {
                // inTime and outTime are epoch-millisecond strings; both must be present, and a
                // non-numeric one throws NumberFormatException.
                holder.tv_date.setText(DateUtils.getDateOrder(Long.parseLong(landlordOrder.getInTime()), Long.parseLong(landlordOrder.getOutTime())));
            }
            // Statuses 21, 31, 32 and 34 show the full mobile number; every other status masks it.
            if (orderStatus == 21 || orderStatus == 31 || orderStatus == 32 || orderStatus == 34) {
                if (!TextUtils.isEmpty(landlordOrder.getMobile())) {
                    holder.tv_phone.setText(landlordOrder.getMobile());
                }
            } else {
                if (!TextUtils.isEmpty(landlordOrder.getMobile())) {
                    // The mask keeps the first three characters and everything from index 7 on, so
                    // 13812345678 becomes 138****5678. A non-empty number shorter than 7
                    // characters makes substring throw StringIndexOutOfBoundsException.
                    holder.tv_phone.setText(landlordOrder.getMobile().substring(0, 3) + "****" + landlordOrder.getMobile().substring(7));
                }
            }
            if (!TextUtils.isEmpty(landlordOrder.getHouseTitle())) {
                holder.tv_title.setText(landlordOrder.getHouseTitle());
            }
            if (!TextUtils.isEmpty(landlordOrder.getTotal())) {
                holder.tv_price.setText("¥" + landlordOrder.getTotal());
            }

            // Each listed case sets label, colour and opacity together, and active statuses set
            // alpha back to 1.0 so a row dimmed in an earlier use is restored. A status not listed
            // here leaves tv_status empty and keeps the colour and alpha from the row's previous
            // use.
            switch (orderStatus) {
                case 1:
                    holder.tv_status.setText(context.getResources().getString(R.string.landlord_affirm));
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.color_default));
                    holder.ll_total.setAlpha(1.0f);
                    break;
                case 11:
                    holder.tv_status.setText(context.getResources().getString(R.string.landlord_obligion));
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.color_default));
                    holder.ll_total.setAlpha(1.0f);
                    break;
                // Statuses 3, 12, 41, 42, 43 and 56 all show the cancelled label and are dimmed.
                case 3:
                case 12:
                case 41:
                case 42:
                case 43:
                case 56:
                    holder.tv_status.setText(context.getResources().getString(R.string.landlord_canceled));
                    itemBackground(holder);
                    break;
                case 21:
                    holder.tv_status.setText(context.getResources().getString(R.string.landlord_checkin));
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                    holder.ll_total.setAlpha(1.0f);
                    break;
                case 31:
                    holder.tv_status.setText(context.getResources().getString(R.string.landlord_check));
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                    holder.ll_total.setAlpha(1.0f);
                    break;
                // 32 and 34 share the landlord_been_in label and get the same dimmed look as the
                // cancelled group.
                case 32:
                case 34:
                    holder.tv_status.setText(context.getResources().getString(R.string.landlord_been_in));
                    itemBackground(holder);
                    break;
                case 51:
                case 52:
                case 53:
                case 54:
                    holder.tv_status.setText(context.getResources().getString(R.string.landlord_refund));
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                    holder.ll_total.setAlpha(1.0f);
                    break;
                case 55:
                    holder.tv_status.setText(context.getResources().getString(R.string.landlord_refunded));
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                    holder.ll_total.setAlpha(1.0f);
                    break;

            }


        }
        return convertView;
    }

    /**
     * Caches the row's views once per inflated row, so rebinding skips findViewById.
     */
    class Holder {
        private ImageView iv_icon;
        private TextView tv_name, tv_status, tv_price, tv_date, tv_title, tv_phone;
        private LinearLayout ll_total;
    }

    /**
     * Greys the status text and sets the whole row container to half opacity; callers set the
     * label themselves.
     */
    private void itemBackground(Holder holder) {
        holder.tv_status.setTextColor(context.getResources().getColor(R.color.color_999999));
        holder.ll_total.setAlpha(0.5f);
    }
}
