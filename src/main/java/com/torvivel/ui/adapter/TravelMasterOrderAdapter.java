/*
 * Turns a list of guide-side order records into item_travel_master_order rows. Each row shows a
 * title, a cover image, a colored state label, the order number, the activity date, a head count
 * and the total. setData swaps the list and redraws it, and setisshow decides whether rows in
 * state 31 or 51 reveal a shortcut button. Tapping that button opens a TangoTipsDialog, and only
 * the dialog's confirm callback reaches ITravelMasterOrderFView, passing the row position to
 * ok_order or ok_refund.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelMasterOrderInfo;
import com.torvivel.ui.fragment.travel.ITravelMasterOrderFView;
import com.torvivel.ui.view.TangoTipsDialog;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 向导订单适配器
 */
public class TravelMasterOrderAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before the first setData. setData stores the caller's
     * list by reference rather than copying it.
     */
    private List<TravelMasterOrderInfo> travelmasterorderinfos = new ArrayList<>();
    private Context context;
    private ITravelMasterOrderFView iTravelMasterOrderFView;
    private final PicassoUtils picassoUtils;
    private boolean isshow;

    public TravelMasterOrderAdapter(Context context,ITravelMasterOrderFView iTravelMasterOrderFView) {
        this.context = context;
        this.iTravelMasterOrderFView=iTravelMasterOrderFView;
        picassoUtils = new PicassoUtils(context);
    }
   /**
    * This does not trigger a redraw, so rows already on screen keep their shortcut visibility
    * until they are bound again, for example after setData.
    */
   public void setisshow(boolean isshow){
       this.isshow=isshow;
   }
    /**
     * notifyDataSetChanged makes the list call getCount and getView again against the new list. A
     * null list would make getCount throw.
     */
    public void setData(List<TravelMasterOrderInfo> travelmasterorderinfos) {
        this.travelmasterorderinfos = travelmasterorderinfos;
        notifyDataSetChanged();
    }

    /**
     * 获取数据数量
     */
    @Override
    public int getCount() {
        return travelmasterorderinfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 加载item界面
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are looked up once into a ViewHolder. Recycled rows recover that holder from
        // the tag instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_travel_master_order, null);

            viewHolder.iv_travel_order_pric = (ImageView) convertView.findViewById(R.id.iv_travel_order_pric);
            viewHolder.tv_travel_order_title = (TextView) convertView.findViewById(R.id.tv_travel_order_title);
            viewHolder.tv_travel_order_orderState = (TextView) convertView.findViewById(R.id.tv_travel_order_orderState);
            viewHolder.tv_travel_order_id = (TextView) convertView.findViewById(R.id.tv_travel_order_id);
            viewHolder.tv_travel_order_date = (TextView) convertView.findViewById(R.id.tv_travel_order_date);
            viewHolder.tv_travel_order_num = (TextView) convertView.findViewById(R.id.tv_travel_order_num);
            viewHolder.tv_travel_oeder_payAmount = (TextView) convertView.findViewById(R.id.tv_travel_oeder_payAmount);
            viewHolder.rl= (RelativeLayout) convertView.findViewById(R.id.rl);
            viewHolder.tv_shortcut= (TextView) convertView.findViewById(R.id.tv_shortcut);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getOrderState and getType are compared with equals, so both must be non-null for every
        // record.
        final TravelMasterOrderInfo travelmasterorderinfo = travelmasterorderinfos.get(position);
        viewHolder.tv_travel_order_title.setText(travelmasterorderinfo.getTravelName());
        // Both branches call disPlay, using an empty string when the record has no picture, so the
        // image view gets a new request on every bind.
        if (!StringUtils.isEmpty(travelmasterorderinfo.getTitlePic())) {
            picassoUtils.disPlay(travelmasterorderinfo.getTitlePic(), viewHolder.iv_travel_order_pric);
        } else {
            picassoUtils.disPlay("", viewHolder.iv_travel_order_pric);
        }
        // This is hidden first on every bind because the row may be recycled from a 31 or 51 row.
        // Only those two branches make it visible again, and only while isshow is true.
        viewHolder.rl.setVisibility(View.GONE);
        // Each state code picks a label and a color; for example, "11" shows 待支付 in yellow and
        // "54" shows 退款失败 in red.
        if (travelmasterorderinfo.getOrderState().equals("11")) {
            viewHolder.tv_travel_order_orderState.setText("待支付");
            viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.yellow));
        } else if (travelmasterorderinfo.getOrderState().equals("21")) {
            viewHolder.tv_travel_order_orderState.setText("已支付");
            viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.green));
        } else if (travelmasterorderinfo.getOrderState().equals("31")) {
            viewHolder.tv_travel_order_orderState.setText("待确认");
            viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.yellow));
            // The text and listener are set again each time this branch runs, so a recycled button
            // always carries the position of the row it is currently bound to.
            if(isshow) {
                viewHolder.rl.setVisibility(View.VISIBLE);
                viewHolder.tv_shortcut.setText("确认订单");
                // The tap only opens a confirmation dialog. ok_order is called from the dialog's
                // sureOnClick alone, so closing the dialog any other way makes no call to the
                // view.
                viewHolder.tv_shortcut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TangoTipsDialog tangoTipsDialog=new TangoTipsDialog(context);
                        tangoTipsDialog.setContentInformation(context.getResources().getString(R.string.is_sure_money));
                        tangoTipsDialog.setListenerForDialog(new TangoTipsDialog.dialogEventListener() {
                            @Override
                            public void sureOnClick() {
                                iTravelMasterOrderFView.ok_order(position);

                            }
                        });
                        tangoTipsDialog.show();
                    }
                });
            }
        } else if (travelmasterorderinfo.getOrderState().equals("32")) {
            viewHolder.tv_travel_order_orderState.setText("已确认");
            viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.green));
        } else if (travelmasterorderinfo.getOrderState().equals("51")) {
            viewHolder.tv_travel_order_orderState.setText("待退款");
            viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.yellow));
            // Follows the same pattern as state 31, but the dialog text asks about agreeing to a
            // refund, and confirming calls ok_refund with the bound position.
            if (isshow){
                viewHolder.rl.setVisibility(View.VISIBLE);
                viewHolder.tv_shortcut.setText("同意退款");
                viewHolder.tv_shortcut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TangoTipsDialog tangoTipsDialog=new TangoTipsDialog(context);
                        tangoTipsDialog.setContentInformation(context.getResources().getString(R.string.is_agree_tui_money));
                        tangoTipsDialog.setListenerForDialog(new TangoTipsDialog.dialogEventListener() {
                            @Override
                            public void sureOnClick() {
                                iTravelMasterOrderFView.ok_refund(position);
                            }
                        });
                        tangoTipsDialog.show();
                    }
                });
            }
        } else if (travelmasterorderinfo.getOrderState().equals("52")) {
            viewHolder.tv_travel_order_orderState.setText("退款中");
            viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.yellow));
        } else if (travelmasterorderinfo.getOrderState().equals("3")) {
            viewHolder.tv_travel_order_orderState.setText("已取消");
            viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.green));
        } else if (travelmasterorderinfo.getOrderState().equals("50")) {
            viewHolder.tv_travel_order_orderState.setText("已完成");
            viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.green));
        } else if (travelmasterorderinfo.getOrderState().equals("53")) {
            viewHolder.tv_travel_order_orderState.setText("已退款");
            viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.green));
        } else if (travelmasterorderinfo.getOrderState().equals("54")) {
            viewHolder.tv_travel_order_orderState.setText("退款失败");
            viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.red));
        }
        viewHolder.tv_travel_order_id.setText("订单号：" + travelmasterorderinfo.getOrderNo());
        // Long.decode turns the activity date string into a long before DateUtils formats it. It
        // also accepts 0x or # hex and leading-zero octal, and throws NumberFormatException when
        // the string is not a number.
        viewHolder.tv_travel_order_date.setText("体验日期：" + DateUtils.getStringDate1(Long.decode(travelmasterorderinfo.getActivityDate())));
        // Type "2" shows a single count, so anum 4 gives "4人". Type "3" splits adults from
        // children, so anum 2 and childnum 1 give "成人  2        儿童  1".
        if (travelmasterorderinfo.getType().equals("2")) {
            viewHolder.tv_travel_order_num.setText(travelmasterorderinfo.getAnum() + "人");
        } else if (travelmasterorderinfo.getType().equals("3")) {
            viewHolder.tv_travel_order_num.setText("成人  " + travelmasterorderinfo.getAnum() + "        儿童  " + travelmasterorderinfo.getChildnum());
        }
        // The list prints getTotal as returned, with only a yuan sign in front; for example, a
        // total of 299 shows ¥299.
        viewHolder.tv_travel_oeder_payAmount.setText("¥" + travelmasterorderinfo.getTotal());
        return convertView;
    }

    /**
     * Holds one row's child views; it is built once per inflated row and stored as the row's tag.
     * rl is the container that getView shows or hides, and tv_shortcut is the button whose text
     * and click action it sets.
     */
    class ViewHolder {
        private ImageView iv_travel_order_pric;//图片
        private TextView tv_travel_order_title;//标题
        private TextView tv_travel_order_orderState;//订单状态
        private TextView tv_travel_order_id;//订单号
        private TextView tv_travel_order_date;//体验时间
        private TextView tv_travel_order_num;//人数
        private TextView tv_travel_oeder_payAmount;//金钱
        private RelativeLayout rl;
        private TextView tv_shortcut;

    }
}
