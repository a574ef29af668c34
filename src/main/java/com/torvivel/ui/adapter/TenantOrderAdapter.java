/*
 * Binds tenant orders into list rows that show the house picture, title, total, stay dates, order
 * number and a status label. setData replaces the whole list and triggers a redraw. getView reads
 * the order at each position and fills the views cached in a Holder. The status text comes from a
 * switch on the order's status code, and setColorYellow or setColorGreen sets its colour.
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
import com.torvivel.entity.TenantOrder;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.PicassoUtils;

import java.util.ArrayList;

public class TenantOrderAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before setData is called; a null passed to setData also
     * counts as empty.
     */
    private ArrayList<TenantOrder> list = new ArrayList<>();
    private Context context;
    private TenantOrder tenantOrder;
    private PicassoUtils picassoUtils;
    
    public TenantOrderAdapter(Context context){
        picassoUtils = new PicassoUtils(context);
        this.context = context;
    }
    /**
     * Keeps the caller's list reference, so later changes to that list appear on the next redraw.
     */
    public void setData(ArrayList<TenantOrder> list){
        this.list = list;
        notifyDataSetChanged();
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
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h;
        if(convertView == null)
        {
            h = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tenant_order, parent, false);
            h.iv_icon = (ImageView) convertView.findViewById(R.id.iv_myorder_icon);
            h.iv_isInstant = (ImageView) convertView.findViewById(R.id.iv_isRealtime);
            h.tv_title = (TextView) convertView.findViewById(R.id.tv_myorder_title);
            h.tv_price = (TextView) convertView.findViewById(R.id.tv_myorder_price);
            h.tv_order_num = (TextView) convertView.findViewById(R.id.tv_myorder_num);
            h.tv_state = (TextView) convertView.findViewById(R.id.tv_myorder_state);
            h.tv_date = (TextView) convertView.findViewById(R.id.tv_myorder_date);
            convertView.setTag(h);
        }else{
            h = (Holder) convertView.getTag();
        }
        // tenantOrder only holds the order being bound.
        tenantOrder = list.get(position);
        // The iv_isInstant badge is shown or hidden on every bind, so a recycled row never keeps
        // the previous order's setting.
        if(tenantOrder.isRealtime()){
            h.iv_isInstant.setVisibility(View.VISIBLE);
        }else{
            h.iv_isInstant.setVisibility(View.GONE);
        }
        // The stored picture path is appended to a fixed image host; an empty path passes "" to
        // disPlay instead of a URL.
        if(!TextUtils.isEmpty(tenantOrder.getHouseTitlePic())){
            picassoUtils.disPlay("http://img.travelapp.example/" + tenantOrder.getHouseTitlePic(), h.iv_icon);
        }else{
            picassoUtils.disPlay("", h.iv_icon);
        }
        h.tv_title.setText(tenantOrder.getHouseTitle());
        // A total of "320" is shown as "¥320"; an empty total clears the text.
        if(!TextUtils.isEmpty(tenantOrder.getTotal())){
            h.tv_price.setText("¥" + tenantOrder.getTotal());
        }else{
            h.tv_price.setText("");
        }
        // Both times must be present and hold numeric strings, which are parsed as long values for
        // DateUtils.getDateLine; a non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        if(!TextUtils.isEmpty(tenantOrder.getInTime()) && !TextUtils.isEmpty(tenantOrder.getOutTime())) {
            String in_time = DateUtils.getDateLine(Long.parseLong(tenantOrder.getInTime()));
            String out_time = DateUtils.getDateLine(Long.parseLong(tenantOrder.getOutTime()));
            h.tv_date.setText(context.getResources().getString(R.string.tenant_checkin) + in_time + "-" + out_time);
        }else{
            h.tv_date.setText("");
        }
        // The order number is appended to the tenant_order_num label.
        h.tv_order_num.setText(context.getResources().getString(R.string.tenant_order_num) + tenantOrder.getOrderNum());
         // Status codes map to a label and a colour. Awaiting confirmation and refund in progress
         // use the yellow colour; the others use the default colour. Any code not listed shows
         // no label and the default colour.
         switch (tenantOrder.getOrderStauts()){
             //待确认
             case 1:
                 h.tv_state.setText(context.getResources().getString(R.string.tenant_affirm));
                 setColorYellow(h);
                 break;
             //待支付
             case 11:
                 h.tv_state.setText(context.getResources().getString(R.string.tenant_obligation));
                 setColorGreen(h);
                 break;
             //待入住
             case 21:
                 h.tv_state.setText(context.getResources().getString(R.string.tenant_stay_address));
                 setColorGreen(h);
                 break;
             //在住
             case 31:
                 h.tv_state.setText(context.getResources().getString(R.string.tenant_been_in));
                 setColorGreen(h);
                 break;
             //离店
             case 32:
             // Codes 32 and 34 share the finished label.
             case 34:
                 h.tv_state.setText(context.getResources().getString(R.string.tenant_finish));
                 setColorGreen(h);
                 break;
             //失效订单
             case 3:
             // The five codes 3, 12, 41, 42 and 43 all show the canceled label.
             case 12:
             case 41:
             case 42:
             case 43:
                 h.tv_state.setText(context.getResources().getString(R.string.tenant_canceled));
                 setColorGreen(h);
                 break;
             // Codes 51 to 54 all show the refund-in-progress label.
             case 51:
             case 52:
             case 53:
             case 54:
                 h.tv_state.setText(context.getResources().getString(R.string.tenant_refund_in));
                 setColorYellow(h);
                 break;
             // Code 55 shows tenant_end_refund and code 56 shows tenant_refuse_refund, both in the
             // default colour.
             case 55:
                 h.tv_state.setText(context.getResources().getString(R.string.tenant_end_refund));
                 setColorGreen(h);
                 break;
             case 56:
                 h.tv_state.setText(context.getResources().getString(R.string.tenant_refuse_refund));
                 setColorGreen(h);
                 break;
             // The label must be cleared here because the view may be recycled from a row whose
             // status had a label.
             default:
                 h.tv_state.setText("");
                 setColorGreen(h);
                 break;
         }

        return convertView;
    }

    /**
     * Holder is stored with setTag, so findViewById runs only when a row view is first inflated.
     */
    class Holder {
        private ImageView iv_icon;
        private ImageView iv_isInstant;
        private TextView tv_title,tv_price,tv_order_num,tv_state,tv_date;

    }
    /**
     * Applies color_f8b730 to the status text; the switch uses it for code 1 and codes 51 to 54.
     */
    public void setColorYellow(Holder h){
        h.tv_state.setTextColor(context.getResources().getColor(R.color.color_f8b730));
    }
    /**
     * Applies color_default to the status text; every other code, including unknown ones, gets
     * this colour.
     */
    public void setColorGreen(Holder h){
        h.tv_state.setTextColor(context.getResources().getColor(R.color.color_default));
    }
}
