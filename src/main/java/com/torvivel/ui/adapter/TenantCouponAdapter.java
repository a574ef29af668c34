/*
 * Lists coupons. Each row shows the coupon name and price, a rule line whose prefix depends on
 * type, and a validity range built from the start and end times. Status "0" keeps normal colours,
 * "1" or "2" adds a used or expired badge and greys the text. Rows are recycled through a Holder
 * tag, so each bind sets the status-dependent visibility and colours again. setData replaces the
 * list and redraws, and a null list gives zero rows.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TenantCoupon;
import com.torvivel.utils.DateUtils;

import java.util.ArrayList;

public class TenantCouponAdapter extends BaseAdapter {
    private ArrayList<TenantCoupon> list;
    private Context context;

    public TenantCouponAdapter(Context context, ArrayList<TenantCoupon> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * This accepts null; getCount then reports 0 and getView skips binding.
     */
    public void setData(ArrayList<TenantCoupon> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // This assumes a non-null list and a position within range, unlike getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int clickPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tenant_coupon, parent, false);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_coupon_type);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            holder.tv_rule = (TextView) convertView.findViewById(R.id.tv_coupon_maxMoney);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_coupon_validity);
            holder.tv_moneyShow=(TextView)convertView.findViewById(R.id.tv_coupon_moneyShow);
            holder.iv_coupon=(ImageView)convertView.findViewById(R.id.iv_coupon);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (list != null) {
            TenantCoupon couponDataBean = list.get(position);
            String money = context.getResources().getString(R.string.order_use);
            // Type "0", "1" and any other value each pick one of three prefix strings, followed by
            // the rule and the order_use string. So rule "100" with type "1" reads
            // order_coupon_money2 + "100" + order_use. getType() must not be null.
            if (couponDataBean.getType().equals("0")) {
                holder.tv_rule.setText(
                        context.getResources().getString(R.string.order_coupon_money)
                                + couponDataBean.getRule() + money);
            } else if (couponDataBean.getType().equals("1")) {
                holder.tv_rule.setText(
                        context.getResources().getString(R.string.order_coupon_money2)
                                + couponDataBean.getRule() + money);
            } else {
                holder.tv_rule.setText(
                        context.getResources().getString(R.string.order_coupon_money3)
                                + couponDataBean.getRule() + money);
            }

            holder.tv_type.setText(couponDataBean.getName());
            // An empty start or end time leaves that side blank. With only an end time the text
            // becomes the validity2 label, then "-", then the formatted end date.
            String indate = "";
            if (!TextUtils.isEmpty(couponDataBean.getStartTime())) {
                indate = DateUtils.getStrTime_ymd(couponDataBean.getStartTime());
            }
            String outdate = "";
            if (!TextUtils.isEmpty(couponDataBean.getEndTime())) {
                outdate = DateUtils.getStrTime_ymd(couponDataBean.getEndTime());
            }
            //有效期
            holder.tv_date.setText(context.getResources().getString(R.string.validity2) + indate + "-" + outdate);
            // Status "0" has to restore every colour and hide the badge, because a reused row may
            // have been greyed for status "1" or "2". getGetStatus() must not be null.
            if (couponDataBean.getGetStatus().equals("0")){
                holder.iv_coupon.setVisibility(View.GONE);
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.color_018B3D));
                holder.tv_date.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                holder.tv_rule.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                holder.tv_moneyShow.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
            }else if (couponDataBean.getGetStatus().equals("1")){
                holder.iv_coupon.setVisibility(View.VISIBLE);
                holder.iv_coupon.setImageResource(R.mipmap.coupon_beanused);
                setCouponTextColor(holder);
            }else if(couponDataBean.getGetStatus().equals("2")){
                holder.iv_coupon.setVisibility(View.VISIBLE);
                holder.iv_coupon.setImageResource(R.mipmap.coupon_expried);
                setCouponTextColor(holder);
            }
            // The price string is shown as given; tv_moneyShow is only recoloured here and never
            // given text.
            holder.tv_money.setText(couponDataBean.getPrice());

        }

        return convertView;
    }

    /**
     * This greys all five text views alike and is shared by the used and expired branches.
     */
    private void setCouponTextColor(Holder holder) {
        holder.tv_type.setTextColor(context.getResources().getColor(R.color.greyA3));
        holder.tv_money.setTextColor(context.getResources().getColor(R.color.greyA3));
        holder.tv_date.setTextColor(context.getResources().getColor(R.color.greyA3));
        holder.tv_rule.setTextColor(context.getResources().getColor(R.color.greyA3));
        holder.tv_moneyShow.setTextColor(context.getResources().getColor(R.color.greyA3));
    }

    class Holder {
        TextView tv_type, tv_date, tv_money, tv_rule,tv_moneyShow;
        ImageView iv_coupon;
    }
}
