/*
 * Shows a list of coupons as selectable cards and remembers one chosen coupon, which callers read
 * through getCouponId and getCouponPrice. getView fills each row with its validity range, rule
 * text and amount. It then picks the highlight from two sources: clickPosition, which taps set,
 * and id, a coupon id passed to the constructor that marks a preselected coupon. A tap toggles its
 * row, stores or clears the choice, asks for a redraw and clears id, so after the first tap only
 * clickPosition decides which row is checked.
 */
package com.torvivel.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TenantUseCoupon;
import com.torvivel.utils.DateUtils;

import java.util.ArrayList;

public class TenantHouseCouponAdapter extends BaseAdapter {

    /**
     * Index of the tapped row, or -1 when nothing is chosen; every bind compares it with the row's
     * position.
     */
    private int clickPosition = -1;
    private ArrayList<TenantUseCoupon> list;
    private Activity activity;
    private TenantUseCoupon couponDataBean;
    /**
     * getCouponId returns "-1" until a row is tapped or the preselected coupon is bound, and ""
     * once a chosen row is tapped again.
     */
    private String couponId = "-1";//优惠券ID
    /**
     * Coupon id to show as already chosen; the first tap sets it to "".
     */
    private String id;
    private String couponPrice = "";//优惠券面值
    public String getCouponId() {
        return couponId;
    }
    public String getCouponPrice() {
        return couponPrice;
    }
    public TenantHouseCouponAdapter(Activity activity, ArrayList<TenantUseCoupon> list, String id) {
        this.activity = activity;
        this.list = list;
        this.id = id;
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
        if(convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_use_coupon, parent, false);
            //优惠券类型
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_coupon_type);
            //优惠券金额
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            //优惠券使用规则
            holder.tv_rule = (TextView) convertView.findViewById(R.id.tv_coupon_maxMoney);
            //使用有效期
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_coupon_validity);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.cb_coupon_ischeck);
            holder.ll_coupon = (LinearLayout) convertView.findViewById(R.id.ll_coupon);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        if (list != null) {
            // couponDataBean only holds the row being bound; nothing outside getView reads it.
            couponDataBean =  list.get(position);
            // The range is shown only when an end time exists; otherwise the text is cleared so a
            // recycled view drops the dates of the row it showed before.
            if(!TextUtils.isEmpty(couponDataBean.getEndTime())){
                String start = DateUtils.getStrTime_ymd(couponDataBean.getStartTime());
                String end = DateUtils.getStrTime_ymd(couponDataBean.getEndTime());
                holder.tv_date.setText(activity.getResources().getString(R.string.validity2) + start + "-" + end);
            }else{
                holder.tv_date.setText("");
            }
            String use = activity.getResources().getString(R.string.order_use);
            // Types 0, 1 and 2 each put a different prefix string before the rule amount, and all
            // three end with the order_use string.
            if(couponDataBean.getType() == 0){
                holder.tv_rule.setText(activity.getResources().getString(R.string.order_coupon_money) + couponDataBean.getRule() + use);
            }else if(couponDataBean.getType() == 1){
                holder.tv_rule.setText(activity.getResources().getString(R.string.order_coupon_money3) + couponDataBean.getRule() + use);
            }else if(couponDataBean.getType() == 2){
                holder.tv_rule.setText(activity.getResources().getString(R.string.order_coupon_money2) + couponDataBean.getRule() + use);
            }
            holder.tv_money.setText(couponDataBean.getPrice());
            // Both branches below set the radio and the background, because convertView may still
            // show another row's selection.
            holder.radioButton.setChecked(false);
            if(position == clickPosition){
                holder.ll_coupon.setBackgroundResource(R.drawable.shape_square_green_round);
                holder.radioButton.setChecked(true);
            }else {
                holder.ll_coupon.setBackgroundResource(R.drawable.shape_square_round);
                holder.radioButton.setChecked(false);
            }
            // A match with the preselected id checks the row even when clickPosition points
            // elsewhere, and it writes couponId and couponPrice so the getters report that coupon
            // before any tap.
            if(list.get(position).getId().equals(id)){
                holder.radioButton.setChecked(true);
                couponId = list.get(position).getId();
                couponPrice = list.get(position).getPrice();
                holder.ll_coupon.setBackgroundResource(R.drawable.shape_square_green_round);
            }

            final Holder couponHolder = holder;
            holder.ll_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    // With id cleared, later binds no longer force the preselected row back to
                    // checked.
                    notifyDataSetChanged();
                    id = "";
                }
            });

        }
        return convertView;
    }

    class Holder{
        TextView tv_type;
        TextView tv_money;
        TextView tv_rule;
        TextView tv_date;
        RadioButton radioButton;
        LinearLayout ll_coupon;
    }


}
