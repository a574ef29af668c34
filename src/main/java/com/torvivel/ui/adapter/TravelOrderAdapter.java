/*
 * Binds a list of travel orders to item_travel_order rows. Each row shows a title, a cover image,
 * a colored state label, the order number, the activity date, a head count and the paid amount.
 * setData swaps the list and redraws it, and getView reuses rows through a ViewHolder kept as the
 * view tag. The rows carry no click actions, so they are display only.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TravelOrderInfo;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单数据适配器
 */
public class TravelOrderAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    private List<TravelOrderInfo> travelOrderInfos=new ArrayList<>(); ;
    private Context context;
    private final PicassoUtils picassoUtils;

    public TravelOrderAdapter(Context context) {
        this.context=context;
        picassoUtils=new PicassoUtils(context);
    }
    /**
     * Stores the caller's list by reference and calls notifyDataSetChanged so the visible rows are
     * bound again. Passing null would make getCount throw.
     */
    public void setData( List<TravelOrderInfo> travelOrderInfos){
        this.travelOrderInfos=travelOrderInfos;
        notifyDataSetChanged();
    }
    /**
     * 获取数据数量
     */
    @Override
    public int getCount() {
        return travelOrderInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return  null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 加载item界面
     */    @Override
     public View getView(int position, View convertView, ViewGroup parent) {
     ViewHolder viewHolder;
     // Child views are looked up only when a new row is inflated. A recycled row's holder comes
     // back from the tag set below, which avoids calling findViewById on every scroll.
     if (convertView==null){
         viewHolder=new ViewHolder();
         convertView=View.inflate(context,R.layout.item_travel_order,null);

         viewHolder.iv_travel_order_pric= (ImageView) convertView.findViewById(R.id.iv_travel_order_pric);
         viewHolder.tv_travel_order_title= (TextView) convertView.findViewById(R.id.tv_travel_order_title);
         viewHolder.tv_travel_order_orderState= (TextView) convertView.findViewById(R.id.tv_travel_order_orderState);
         viewHolder.tv_travel_order_id= (TextView) convertView.findViewById(R.id.tv_travel_order_id);
         viewHolder.tv_travel_order_date= (TextView) convertView.findViewById(R.id.tv_travel_order_date);
         viewHolder.tv_travel_order_num= (TextView) convertView.findViewById(R.id.tv_travel_order_num);
         viewHolder.tv_travel_oeder_payAmount= (TextView) convertView.findViewById(R.id.tv_travel_oeder_payAmount);

         convertView.setTag(viewHolder);
     }else{
         viewHolder= (ViewHolder) convertView.getTag();
     }
     // getOrderState and getType are compared with equals, so both must be non-null. The final
     // else branches clear the text so a recycled row never keeps an earlier order's label or
     // count.
     TravelOrderInfo travelOrderInfo=travelOrderInfos.get(position);
     viewHolder.tv_travel_order_title.setText(travelOrderInfo.getTravelName());
     // Both branches call disPlay, using an empty string when no picture is set, so the image view
     // gets a new request on every bind.
     if (!StringUtils.isEmpty( travelOrderInfo.getTitlePic())) {
         picassoUtils.disPlay(travelOrderInfo.getTitlePic(), viewHolder.iv_travel_order_pric);
     }else{
         picassoUtils.disPlay("", viewHolder.iv_travel_order_pric);
     }
     // Each code maps to a label and a color; for example, "21" shows 已支付 in green and "51" shows
     // 待退款 in yellow. A code not listed here blanks the label and leaves the text color as it was.
     if (travelOrderInfo.getOrderState().equals("11")){
         viewHolder.tv_travel_order_orderState.setText("待支付");
         viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.yellow));
     }else if  (travelOrderInfo.getOrderState().equals("21")){
         viewHolder.tv_travel_order_orderState.setText("已支付");
         viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.green));
     }else if  (travelOrderInfo.getOrderState().equals("31")){
         viewHolder.tv_travel_order_orderState.setText("待确认");
         viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.yellow));
     }else if  (travelOrderInfo.getOrderState().equals("32")){
         viewHolder.tv_travel_order_orderState.setText("已确认");
         viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.green));
     }else if  (travelOrderInfo.getOrderState().equals("51")){
         viewHolder.tv_travel_order_orderState.setText("待退款");
         viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.yellow));
     }else if  (travelOrderInfo.getOrderState().equals("52")){
         viewHolder.tv_travel_order_orderState.setText("退款中");
         viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.yellow));
     }else if  (travelOrderInfo.getOrderState().equals("3")){
         viewHolder.tv_travel_order_orderState.setText("已取消");
         viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.green));
     }else if  (travelOrderInfo.getOrderState().equals("50")){
         viewHolder.tv_travel_order_orderState.setText("已完成");
         viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.green));
     }else if  (travelOrderInfo.getOrderState().equals("53")){
         viewHolder.tv_travel_order_orderState.setText("已退款");
         viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.green));
     }else if  (travelOrderInfo.getOrderState().equals("54")){
         viewHolder.tv_travel_order_orderState.setText("退款失败");
         viewHolder.tv_travel_order_orderState.setTextColor(context.getResources().getColor(R.color.red));
     }else{
         viewHolder.tv_travel_order_orderState.setText("");
     }
     viewHolder.tv_travel_order_id.setText("订单号："+travelOrderInfo.getOrderNo());
     // Long.decode parses the activity date string into a long for DateUtils, also accepting hex
     // and octal forms. It throws NumberFormatException when the string is not a number.
     viewHolder.tv_travel_order_date.setText("体验日期："+DateUtils.getStringDate1(Long.decode(travelOrderInfo.getActivityDate())));
     // Type "2" shows one total, so anum 3 gives "3人". Type "3" separates adults from children, so
     // anum 2 and childnum 2 give "成人  2        儿童  2".
     if(travelOrderInfo.getType().equals("2")){
         viewHolder.tv_travel_order_num.setText(travelOrderInfo.getAnum()+"人");
     }else  if(travelOrderInfo.getType().equals("3")){
         viewHolder.tv_travel_order_num.setText("成人  "+travelOrderInfo.getAnum()+"        儿童  "+travelOrderInfo.getChildnum());
     }else{
         viewHolder.tv_travel_order_num.setText("");
     }
     // This list shows getPayAmount with a yuan sign in front; for example, 158 shows ¥158.
     viewHolder.tv_travel_oeder_payAmount.setText("¥"+travelOrderInfo.getPayAmount());
     return convertView;
     }

    /**
     * Holds one row's child views; it is filled once when the row is inflated and stored as the
     * row's tag.
     */
    class ViewHolder{
        private ImageView iv_travel_order_pric;//图片
        private TextView tv_travel_order_title;//标题
        private TextView tv_travel_order_orderState;//订单状态
        private TextView tv_travel_order_id;//订单号
        private TextView tv_travel_order_date;//体验时间
        private TextView tv_travel_order_num;//人数
        private TextView tv_travel_oeder_payAmount;//金钱

    }
}
