/*
 * Shows a landlord's incoming orders, reusing inflated rows through a Holder stored with setTag.
 * Each row shows a circular guest avatar, nickname, check-in and check-out times, order creation
 * date, status label and guest count. setData replaces the list and redraws. The contact button
 * opens the chat screen for the guest account of the row's position at click time. The
 * landlordOrderData field is overwritten on every bind.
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
import com.torvivel.entity.LandlordOrder.LandlordOrderData;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;

/**
 * @function 房东用户订单
 */

public class MyOrderLandlordAdapter extends BaseAdapter {

	private ArrayList<LandlordOrderData> list = new ArrayList<LandlordOrderData>();
	/**
	 * Scratch reference to the last bound row; the contact listener reads from the list by
	 * position instead.
	 */
	private LandlordOrderData landlordOrderData;
	private int width;
	private Context context;
	private XUtilsImageLoader imageLoader = new XUtilsImageLoader();
	private String house_id;

	public MyOrderLandlordAdapter(Context context, String house_id) {
		this.context = context;
		this.house_id = house_id;
	}

	public void setData(ArrayList<LandlordOrderData> list) {
		this.list = list;
		this.notifyDataSetChanged();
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
		// Uses the position as the id, so an id matches the same order only while the list order
		// is unchanged.
		return position;
	}

	class Holder {
		private ImageView icon; // 头像
		private TextView name, // 用户昵称
				orderDate, // 下单日期
				inTime, outTime, // 入住时间，退房时间
				userNum,state, // 入住人数
				landlady, // 联系房东
				bSee; // 查看房源
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_landlord_order_item, parent, false);
			h.icon = (ImageView) convertView
					.findViewById(R.id.iv_lanldrod_touxiang);
			h.name = (TextView) convertView.findViewById(R.id.tv_landlord_name);
			h.outTime = (TextView) convertView
					.findViewById(R.id.tv_house_outtime);
			h.inTime = (TextView) convertView.findViewById(R.id.tv_house_intime);
			h.state = (TextView) convertView.findViewById(R.id.tv_order_state);
			h.landlady = (TextView) convertView
					.findViewById(R.id.bt_house_contact);
			h.bSee = (TextView) convertView.findViewById(R.id.bt_house_see);
			h.orderDate = (TextView) convertView
					.findViewById(R.id.tv_landlord_orderDate);
			h.userNum = (TextView) convertView.findViewById(R.id.tv_house_num);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		// A null entry returns the recycled row unchanged.
		landlordOrderData = list.get(position);
		if (landlordOrderData == null) {
			return convertView;
		}
		imageLoader.disPlayCircular(h.icon, landlordOrderData.getFace());
		h.name.setText(landlordOrderData.getNickname());
		// Empty in or out times clear the recycled row's previous text.
		if (!TextUtils.isEmpty(landlordOrderData.getIn_time())) {
			h.inTime.setText("入住时间：" + landlordOrderData.getIn_time());
		} else {
			h.inTime.setText("");
		}
		if (!TextUtils.isEmpty(landlordOrderData.getOut_time())) {
			h.outTime.setText("离店时间：" + landlordOrderData.getOut_time());
		} else {
			h.outTime.setText("");
		}
		if (!TextUtils.isEmpty(landlordOrderData.getCreate_time())) {
			h.orderDate.setText(landlordOrderData.getCreate_time());
		} else {
			h.orderDate.setText("");
		}
		// Statuses -1 to 8 each map to one label. Unlike the tenant list, 5 and 6 get separate
		// cancelled and rejected labels here.
		if (landlordOrderData.getStatus() == -1) {
			h.state.setText("待确认");
		} else if (landlordOrderData.getStatus() == 0) {
			h.state.setText("待付款");
		} else if (landlordOrderData.getStatus() == 1) {
			h.state.setText("待入住");
		} else if (landlordOrderData.getStatus() == 2) {
			h.state.setText("已入住");
		} else if (landlordOrderData.getStatus() == 3) {
			h.state.setText("已完成");
		} else if (landlordOrderData.getStatus() == 4) {
			h.state.setText("退款中");
		} else if (landlordOrderData.getStatus() == 5) {
			h.state.setText("已取消");
		} else if (landlordOrderData.getStatus() == 6) {
			h.state.setText("已拒绝");
		} else if (landlordOrderData.getStatus() == 7) {
			h.state.setText("已退款");
		} else if (landlordOrderData.getStatus() == 8) {
			h.state.setText("已结算");
		}
		h.userNum.setText("入住人数：" + landlordOrderData.getUser_num());
		// A new listener is attached on each bind and captures this position, so a recycled row
		// opens chat with the guest it currently shows; the account is sent under the "name"
		// extra.
		h.landlady.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intentChat = new Intent(context, MessageChatActivity.class);
				intentChat.putExtra("name", list.get(position).getAccount());
				context.startActivity(intentChat);

			}
		});
		return convertView;
	}
}
