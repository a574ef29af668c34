/*
 * Renders a fixed list of coupons, one row each, showing the coupon kind, minimum order rule,
 * amount, a date line and a stamp image picked by the coupon's status code. Type and status are
 * string codes compared with equals, so getType and getStatus must not return null. A code outside
 * the handled ones leaves those fields as the recycled row had them.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.Coupon;
import com.torvivel.utils.DateUtils;

import java.util.ArrayList;

public class CouponAcceptAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Coupon> list;

    public CouponAcceptAdapter(Context context, ArrayList<Coupon> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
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
        if (convertView == null) {
            holder = new Holder();
            // Inflated against the parent without attaching it, so the item layout's own params
            // apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tenant_coupon, parent, false);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_coupon_type);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            holder.tv_rule = (TextView) convertView.findViewById(R.id.tv_coupon_maxMoney);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_coupon_validity);
            holder.iv_coupon = (ImageView) convertView.findViewById(R.id.iv_coupon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (list != null) {
            Coupon couponDataBean = list.get(position);

            // Type 0 uses an at-least rule (≥) and type 1 a strictly-greater rule (>), each with
            // its own kind label.
            if (couponDataBean.getType().equals("0")) {
                holder.tv_type.setText("住宿券");
                holder.tv_rule.setText("订单金额≥" + couponDataBean.getRule() + "元");
            } else if (couponDataBean.getType().equals("1")) {
                holder.tv_rule.setText("订单金额>" + couponDataBean.getRule() + "元");
                holder.tv_type.setText("旅游券");
            }
            // Timestamps are formatted only when present; otherwise the date part of the line is
            // an empty string.
            String date = "";
            if (!TextUtils.isEmpty(couponDataBean.getEnd())) {
                date = DateUtils.getStrTime_ymd(couponDataBean.getEnd());
            }
            String updateDate = "";
            if (!TextUtils.isEmpty(couponDataBean.getUpdate_time())) {
                updateDate = DateUtils.getStrTime_ymd(couponDataBean.getUpdate_time());
            }

            // Status 0 is the active look: no stamp, dark kind text, a coloured amount and the end
            // date.
            if (couponDataBean.getStatus().equals("0")) {
                holder.iv_coupon.setVisibility(View.GONE);
                holder.tv_type.setTextColor(Color.parseColor("#000000"));
                holder.tv_money.setTextColor(Color.parseColor("#018B3D"));
                holder.tv_date.setText("有效期到" + date);
            } else if (couponDataBean.getStatus().equals("1")) {

                // Status 1 greys the text, shows the used stamp and reports update_time as the
                // time of use.
                holder.tv_type.setTextColor(Color.parseColor("#6A6A6A"));
                holder.tv_money.setTextColor(Color.parseColor("#6A6A6A"));
                holder.iv_coupon.setVisibility(View.VISIBLE);
                holder.iv_coupon.setImageResource(R.mipmap.coupon_beanused);
                holder.tv_date.setText("使用时间" + updateDate);

            } else if (couponDataBean.getStatus().equals("2")) {
                // Expired rows show the end date, not update_time.
                holder.tv_type.setTextColor(Color.parseColor("#6A6A6A"));
                holder.tv_money.setTextColor(Color.parseColor("#6A6A6A"));
                holder.iv_coupon.setVisibility(View.VISIBLE);
                holder.iv_coupon.setImageResource(R.mipmap.coupon_expried);
                holder.tv_date.setText("到期时间" + date);
            }

            // The amount is set for every status, after its colour has been chosen.
            holder.tv_money.setText(couponDataBean.getPrice());
        }
        return convertView;
    }

    /**
     * Row views cached as the row's tag.
     */
    class Holder {
        TextView tv_type;
        TextView tv_money;
        TextView tv_rule;
        TextView tv_date;
        ImageView iv_coupon;
    }
}
