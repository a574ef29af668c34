/*
 * Lists a user's coupons in a ListView, styling each one by its type and its status. The type
 * string picks the category label and the rule prefix shown before the rule amount. The status
 * string picks the text colours, an optional stamp image, and whether the date line shows
 * validity, use or expiry. End and update times are formatted through DateUtils only when they are
 * present. getCount treats a null list as empty.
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
import com.torvivel.entity.UserCoupon;
import com.torvivel.utils.DateUtils;

import java.util.ArrayList;

/**
 * 可以使用的 优惠券的  Adapter
 */
public class UserCouponAcceptAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<UserCoupon> list;

    //构造函数
    public UserCouponAcceptAdapter(Context context, ArrayList<UserCoupon> list) {
        this.context = context;
        // Stored by reference; a null list gives zero rows through getCount.
        this.list = list;
    }
    //获取优惠券的个数
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
    //获取item
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    //获取item的id
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the coupon itself.
        return position;
    }
    //展示数据
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflating with the parent and attachToRoot false gives the row layout params from
            // the parent without adding it to the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_tenant_coupon, parent, false);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_coupon_type);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_coupon_money);
            holder.tv_rule = (TextView) view.findViewById(R.id.tv_coupon_maxMoney);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_coupon_validity);
            holder.iv_coupon = (ImageView) view.findViewById(R.id.iv_coupon);
            view.setTag(holder);
        } else holder = (Holder) view.getTag();
        // getCount already returns 0 for a null list, so this guard is a second check before the
        // list is read.
        if (list != null) {
            UserCoupon couponDataBean = list.get(position);
            String money = context.getResources().getString(R.string.money);
            // Type "0" uses order_money2 as the rule prefix, and type "2" shows it as the label;
            // type "1" uses order_money. For example, type "1" with rule "100" shows the
            // order_money text, then "100", then the money suffix.
            if (couponDataBean.getType().equals("0")) {
                holder.tv_type.setText(context.getResources().getString(R.string.stay));
                holder.tv_rule.setText(context.getResources().getString(R.string.order_money2) + couponDataBean.getRule() + money);
            } else if (couponDataBean.getType().equals("1")) {
                holder.tv_rule.setText(context.getResources().getString(R.string.order_money) + couponDataBean.getRule() + money);
                holder.tv_type.setText(context.getResources().getString(R.string.travel));
            } else if (couponDataBean.getType().equals("2")) {
                holder.tv_type.setText(context.getResources().getString(R.string.order_money2));
                holder.tv_rule.setText(context.getResources().getString(R.string.total) + couponDataBean.getRule() + money);
            }
            // 有效期
            String date  = "";
            if (!TextUtils.isEmpty(couponDataBean.getEndTime())) {
                date = DateUtils.getStrTime_ymd(couponDataBean.getEndTime());
            }
            //使用日期
            String updateDate = "";
            if (!TextUtils.isEmpty(couponDataBean.getUpdateTime())) {
                updateDate = DateUtils.getStrTime_ymd(couponDataBean.getUpdateTime());
            }
            // Status "0" shows active colours with no stamp and the validity date. Status "1"
            // greys the texts, shows the used stamp and the update date. Status "2" greys them,
            // shows the expired stamp and the end date. Any other status leaves the row's styling
            // as it was.
            if (couponDataBean.getGetStatus().equals("0")) {
                holder.iv_coupon.setVisibility(View.GONE);
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.color_018B3D));
                holder.tv_date.setText(context.getResources().getString(R.string.validity) + date);
            }else if (couponDataBean.getGetStatus().equals("1")) {
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                holder.iv_coupon.setVisibility(View.VISIBLE);
                holder.iv_coupon.setImageResource(R.mipmap.coupon_beanused);
                holder.tv_date.setText(context.getResources().getString(R.string.update) + updateDate);
            }else if (couponDataBean.getGetStatus().equals("2")) {
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.color_6a6a6a));
                holder.iv_coupon.setVisibility(View.VISIBLE);
                holder.iv_coupon.setImageResource(R.mipmap.coupon_expried);
                holder.tv_date.setText(context.getResources().getString(R.string.expire) + date);
            }
            // The price is set after the branches, so it is bound for every type and status.
            holder.tv_money.setText(couponDataBean.getPrice());
        }
        return view;
    }
    /**
     * Caches the coupon row's child views in its tag for reuse.
     */
    class Holder {
        TextView tv_type;
        TextView tv_rule;
        TextView tv_money;
        TextView tv_date;
        ImageView iv_coupon;
    }
}
