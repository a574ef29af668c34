/*
 * Binds a tenant's orders to list rows, reusing inflated rows through a Holder stored with setTag.
 * getView maps each TenanatOrderArr onto the holder: instant badge, square picture, title, total,
 * stay dates, apartment text, unread dot and status label. Only status 0 (pay) and status 3
 * (comment) show an action button. Status 0 opens the payment screen with the order details, and
 * status 3 opens the comment screen with the whole order. The tenantOrder field is scratch state
 * that each bind overwrites, so the click handler reloads its row from the list.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.TenantOrder.TenanatOrderArr;
import com.torvivel.ui.activity.MineCommentActivity;
import com.torvivel.ui.activity.order.OrderInfoPayActivity;
import com.torvivel.utils.DateUtils;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;

/**
 * @desc 我的订单
 */
public class MyOrderAdapter extends BaseAdapter {

	/**
	 * Replaced as a whole by setData. getCount treats null as empty, but getItem and getView index
	 * into it directly.
	 */
	private ArrayList<TenanatOrderArr> list = new ArrayList<TenanatOrderArr>();
	/**
	 * Holds whichever row was bound or clicked last; it is not tied to any one position.
	 */
	private TenanatOrderArr tenantOrder;
	private Context context;
	private XUtilsImageLoader imageLoader = new XUtilsImageLoader();
	private String uid;

	class Holder {
		private ImageView icon,iv_instant;     //图片
		private TextView title,             //标题
								price,          //价格
								data,           //居住时间
								size,red,tv_line;
		private TextView state, bState;       // 状态（待付款）
	}

	public MyOrderAdapter(Context context, String uid) {
		this.context = context;
        this.uid = uid;
	}

	public void setData(ArrayList<TenanatOrderArr> list) {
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
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myorder_listview_item, parent, false);
			h.icon = (ImageView) convertView.findViewById(R.id.iv_myorder_icon);
			h.title = (TextView) convertView.findViewById(R.id.tv_myorder_title);
			h.price = (TextView) convertView.findViewById(R.id.tv_myorder_price);
			h.data = (TextView) convertView.findViewById(R.id.tv_myorder_time);
			h.state = (TextView) convertView.findViewById(R.id.tv_myorder_state);
			h.bState = (TextView) convertView.findViewById(R.id.bt_myorder_reserve);
			h.size = (TextView) convertView.findViewById(R.id.tv_myorder_size);
			h.red = (TextView) convertView.findViewById(R.id.tv_tenant_red_underway);
			h.tv_line = (TextView) convertView.findViewById(R.id.tv_myorder_reserve_line);
			h.iv_instant = (ImageView) convertView.findViewById(R.id.iv_myorder_instant);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		// A null entry returns the row as recycled, still showing whatever the previous item put
		// there.
		tenantOrder = list.get(position);
		if (tenantOrder == null) {
			return convertView;
		}
		//是否实时发布订单
		if(tenantOrder.getIs_instant().equals("0")){
			h.iv_instant.setVisibility(View.GONE);
		}else{
			h.iv_instant.setVisibility(View.VISIBLE);
		}
		// With no picture the image is cleared, so a recycled row does not keep another order's
		// photo.
		if (!TextUtils.isEmpty(tenantOrder.getHouse_title_pic())) {
			imageLoader.defaultSquare(h.icon,
					tenantOrder.getHouse_title_pic());
		} else {
			h.icon.setImageDrawable(null);
		}
		//标题
		h.title.setText(tenantOrder.getHouse_title());
		//价格
		if (!TextUtils.isEmpty(tenantOrder.getTotal())) {
			h.price.setText("¥" + tenantOrder.getTotal());
		} else {
			h.price.setText("");
		}
		//居住时间
		h.data.setText("");
		// The date text is cleared first and filled only when both times are present and the
		// check-in splits on dots into exactly three parts (year, month, day); otherwise it stays
		// blank.
		if (!TextUtils.isEmpty(tenantOrder.getIn_time()) && !TextUtils.isEmpty(tenantOrder.getOut_time())) {
			String[] intTime=tenantOrder.getIn_time().split("\\.");
			String[] outTime=tenantOrder.getOut_time().split("\\.");
			if(intTime.length==3){
				int year= DateUtils.getNowYear();//获取当前的年份
				// When both years equal the current year, the year is dropped: parts M and D give
				// "M月D日 - M月D日  共N间夜", with N from getDay. Otherwise each side keeps its year
				// prefix.
				if(intTime[0].equals(String.valueOf(year)) && outTime[0].equals(String.valueOf(year))){
					h.data.setText(intTime[1] + "月" + intTime[2] + "日 - " + outTime[1] + "月" + outTime[2] + "日  共" + tenantOrder.getDay() + "间夜");
				}else{
					h.data.setText(intTime[0] + "年" + intTime[1] + "月" + intTime[2] + "日 - " + outTime[0] + "年" + outTime[1] + "月" + outTime[2] + "日  共" + tenantOrder.getDay() + "间夜");
				}
			}
		}
		if (!TextUtils.isEmpty(tenantOrder.getHouse_apartments())) {
			h.size.setText(tenantOrder.getHouse_apartments());
		} else {
			h.size.setText("");
		}
		// The unread dot is visible by default and is hidden only when user_read is non-empty and
		// not "0".
		h.red.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(tenantOrder.getUser_read())){
			if(tenantOrder.getUser_read().equals("0")){
				h.red.setVisibility(View.VISIBLE);
			}else{
				h.red.setVisibility(View.GONE);
			}
		}
		// Enabled again on every bind, so each recycled row starts from the same button state.
		h.bState.setEnabled(true);
		//订单状态
		switch (tenantOrder.getStatus()) {
		// Statuses 5 and 6 share one expired label. Every other listed status hides both the
		// button and its divider line, except 0 and 3.
		case -1:
			h.bState.setVisibility(View.GONE);
			h.tv_line.setVisibility(View.GONE);
			h.state.setText("待确认");
			break;
		case 0:
			h.bState.setVisibility(View.VISIBLE);
			h.tv_line.setVisibility(View.VISIBLE);
			h.state.setText("待付款");
			h.bState.setText("去支付");
			break;
		case 1:
			h.bState.setVisibility(View.GONE);
			h.tv_line.setVisibility(View.GONE);
			h.state.setText("待入住");
			break;
		case 2:
			h.bState.setVisibility(View.GONE);
			h.tv_line.setVisibility(View.GONE);
			h.state.setText("已入住");
			break;
		case 3:
			h.bState.setVisibility(View.VISIBLE);
			h.tv_line.setVisibility(View.VISIBLE);
			h.bState.setText("去评论");
			h.state.setText("已完成");
			break;
		case 4:
			h.bState.setVisibility(View.GONE);
			h.tv_line.setVisibility(View.GONE);
			h.state.setText("申请退款中");
			break;
		case 5:
		case 6:
			h.bState.setVisibility(View.GONE);
			h.tv_line.setVisibility(View.GONE);
			h.state.setText("已失效");
			break;
		case 7:
			h.bState.setVisibility(View.GONE);
			h.tv_line.setVisibility(View.GONE);
			h.state.setText("已退款");
			break;
		default:
			break;
		}
		h.bState.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reloads the order for this row, because the shared tenantOrder field may
						// by now hold a row bound later.
						tenantOrder = list.get(position);
						// Status is read at click time. Payment receives the order number, total,
						// house id, order id, title and both times as extras.
						if (tenantOrder.getStatus() == 0) {
							Intent intent = new Intent(context, OrderInfoPayActivity.class);
							intent.putExtra("order_num", tenantOrder.getOrder_num());
							intent.putExtra("order_price", tenantOrder.getTotal());
							intent.putExtra("house_id", tenantOrder.getHouse_id());
							intent.putExtra("order_id", tenantOrder.getOrder_id());
                    intent.putExtra("order_house_name", tenantOrder.getHouse_title());
                    intent.putExtra("in_time", tenantOrder.getIn_time());
                    intent.putExtra("out_time", tenantOrder.getOut_time());
							context.startActivity(intent);
						} else if (tenantOrder.getStatus() == 3) {//去评论
							Intent intent = new Intent(context,MineCommentActivity.class);
							// Passing the whole order as an extra requires TenanatOrderArr to be
							// Serializable or Parcelable.
							intent.putExtra("tenantOrder",tenantOrder);
							context.startActivity(intent);
						}
					}
		});
		return convertView;
	}
}
