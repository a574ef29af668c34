/*
 * A coupon picker list that adds a type label to each card, shows only an end date as the validity
 * line and has an isUse flag that decides whether rows react to taps. getView binds each coupon
 * and checks a row when its position equals clickPosition or its id equals the order coupon id
 * given to the constructor. When isUse is true, a tap toggles the row, updates couponId and
 * couponPrice, clears id and stores the choice at once as the activity result. Only finishing the
 * activity is then left to do. The setters let the caller seed or overwrite the values the getters
 * return.
 */
package com.torvivel.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TenantUseCoupon;
import com.torvivel.presenter.order.OrderInfoOkPresenter;
import com.torvivel.utils.DateUtils;

import java.util.ArrayList;

public class TenantUsedCouponAdapter extends BaseAdapter {

    private int clickPosition = -1;//选中的Item
    private ArrayList<TenantUseCoupon> list;
    private Activity activity;
    private String id;//订单优惠券Id
    private TenantUseCoupon tenantUseCoupon;
    /**
     * Null until a row is tapped, the preselected row is bound or setCouponId is called; it
     * becomes "" after a chosen row is deselected.
     */
    private String couponId;//优惠券ID
    private String couponPrice;//优惠券面值
    private OrderInfoOkPresenter orderInfoOkPresenter;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    /**
     * When false, no click listener is attached, so the list can only be viewed.
     */
    private boolean isUse;

    public TenantUsedCouponAdapter(Activity activity, ArrayList<TenantUseCoupon> list, String id, boolean isUse) {
        this.activity = activity;
        this.list = list;
        this.id = id;
        this.isUse = isUse;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_tenant_coupon, parent, false);
            //优惠券类型
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_coupon_type);
            //优惠券金额
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            //优惠券使用规则
            holder.tv_rule = (TextView) convertView.findViewById(R.id.tv_coupon_maxMoney);
            //使用有效期
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_coupon_validity);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.cb_coupon_ischeck);
            holder.tv_moneyShow = (TextView) convertView.findViewById(R.id.tv_coupon_moneyShow);
            holder.ll_coupon = (LinearLayout) convertView.findViewById(R.id.ll_coupon);
            holder.iv_coupon = (ImageView) convertView.findViewById(R.id.iv_coupon);
            // The coupon image is hidden once when the view is inflated, and nothing shows it
            // again, so it stays hidden for every row.
            holder.iv_coupon.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (list != null) {
            TenantUseCoupon couponDataBean = list.get(position);
            // Only the end date is shown, after the validity string; without an end time the text
            // is cleared for recycled views.
            if (!TextUtils.isEmpty(couponDataBean.getEndTime())) {
                String date = DateUtils.getStrTime_ymd(couponDataBean.getEndTime());
                holder.tv_date.setText(activity.getResources().getString(R.string.validity) + date);
            } else {
                holder.tv_date.setText("");
            }
            String money = activity.getResources().getString(R.string.money);
            // The type sets both the label and the rule prefix: 0 uses stay with order_money2, 1
            // uses travel with order_money, and 2 uses total with order_money2; the money string
            // follows the rule amount.
            if (couponDataBean.getType() == 0) {
                holder.tv_type.setText(activity.getResources().getString(R.string.stay));
                holder.tv_rule.setText(activity.getResources().getString(R.string.order_money2) + couponDataBean.getRule() + money);
            } else if (couponDataBean.getType() == 1) {
                holder.tv_type.setText(activity.getResources().getString(R.string.travel));
                holder.tv_rule.setText(activity.getResources().getString(R.string.order_money) + couponDataBean.getRule() + money);
            } else if (couponDataBean.getType() == 2) {
                holder.tv_type.setText(activity.getResources().getString(R.string.total));
                holder.tv_rule.setText(activity.getResources().getString(R.string.order_money2) + couponDataBean.getRule() + money);
            }
            holder.tv_money.setText(couponDataBean.getPrice());
            // The radio and the background are reset on every bind, because a recycled view may
            // carry another row's selection.
            holder.radioButton.setChecked(false);
            if(position == clickPosition){
                holder.ll_coupon.setBackgroundResource(R.drawable.shape_square_green_round);
                holder.radioButton.setChecked(true);
            }else {
                holder.ll_coupon.setBackgroundResource(R.drawable.shape_square_round);
                holder.radioButton.setChecked(false);
            }
            // The order's coupon stays checked whatever clickPosition is, and its id and price are
            // written so the getters report it before any tap.
            if(list.get(position).getId().equals(id)){
                holder.radioButton.setChecked(true);
                couponId = list.get(position).getId();
                couponPrice = list.get(position).getPrice();
                holder.ll_coupon.setBackgroundResource(R.drawable.shape_square_green_round);
            }
            orderInfoOkPresenter = new OrderInfoOkPresenter();
            if(isUse){
                final Holder couponHolder = holder;
                holder.ll_coupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: tap unchecked row 1, so clickPosition becomes 1 and the values
                        // come from list.get(1); tap it again and everything goes back to -1 and
                        // "".
                        if(couponHolder.radioButton.isChecked()){
                            couponHolder.radioButton.setChecked(false);
                            couponHolder.ll_coupon.setBackgroundResource(R.drawable.shape_square_round);
                            clickPosition = -1;
                            couponId = "";
                            couponPrice = "";
                        }else{
                            clickPosition = position;
                            couponHolder.radioButton.setChecked(true);
                            couponHolder.ll_coupon.setBackgroundResource(R.drawable.shape_square_green_round);
                            couponId = list.get(clickPosition).getId();
                            couponPrice = list.get(clickPosition).getPrice();
                        }
                        // The result is set on every tap, so the last tap decides what comes back;
                        // a deselect sends "" in both extras, and clearing id stops the order's
                        // coupon from being rechecked on later binds.
                        notifyDataSetChanged();
                        id = "";
                        // The choice goes back to the order screen, which waits for result 100.
                        activity.setResult(100, new Intent().putExtra("couponId", couponId).putExtra("couponPrice", couponPrice));
                    }
                });
            }

        }
        return convertView;
    }

    class Holder {
        TextView tv_type;
        TextView tv_money;
        TextView tv_rule;
        TextView tv_date;
        RadioButton radioButton;
        LinearLayout ll_coupon;
        ImageView iv_coupon;
        TextView tv_moneyShow;
    }


}
