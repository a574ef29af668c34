/*
 * Shows a payment-success screen for an order, filled from Intent extras for the order number,
 * house name and stay dates. onCreate sets the layout, then setTitle, initView and initData in
 * that order, since initData writes into views that initView binds. Dates in year.month.day form
 * drop the year when both ends fall in the current year. The back button and the back key open
 * TenantOrderActivity and finish this screen. Tapping the order row opens it too but keeps this
 * screen.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.utils.DateUtils;
import com.torvivel.ui.activity.order.TenantOrderActivity;

public class TenantOrderPaySucceedActivity extends BaseActivity {
	private TextView tv_title, tv_date, tv_orderNum;
	private RelativeLayout rl_orderName;
	/**
	 * Declared but never read or written in this class.
	 */
	private int type;

	private String order_num;// 订单编号
	private String in_time;// 入住时间
	private String out_time;// 离店时间
	private String order_house_name;// 房源名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_succeed);
		setTitle();
		initView();
		initData();
	}

	private void setTitle() {
		setTitleStr("支付成功");
		showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TenantOrderPaySucceedActivity.this,
						TenantOrderActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		showTitleLine();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled; every key event is also passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(TenantOrderPaySucceedActivity.this,
					TenantOrderActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		rl_orderName = (RelativeLayout) findViewById(R.id.rel_pay_orderName);
		tv_orderNum = (TextView) findViewById(R.id.tv_pay_orderNum);
		tv_date = (TextView) findViewById(R.id.tv_pay_userInfo);
		tv_title = (TextView) findViewById(R.id.tv_pay_orderName);

		rl_orderName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the back paths, this does not call finish, so this screen stays on the
				// back stack.
				Intent intent = new Intent(TenantOrderPaySucceedActivity.this,
						TenantOrderActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}

	private void initData() {
		try {

			order_num = getIntent().getStringExtra("order_num");
			order_house_name = getIntent().getStringExtra("order_house_name");
			in_time = getIntent().getStringExtra("in_time");
			out_time = getIntent().getStringExtra("out_time");
		} catch (Exception e) {
		}
		// Each view is filled only when its extra is non-empty, keeping the layout text otherwise.
		if (!TextUtils.isEmpty(order_num)) {
			tv_orderNum.setText("订单号：" + order_num);
		}
		if (!TextUtils.isEmpty(in_time) && !TextUtils.isEmpty(out_time)) {
			// Regex split on a literal dot, expected to give year, month and day.
			String[] intTime = in_time.split("\\.");
			String[] outTime = out_time.split("\\.");
			// 0-年 1-月 2- 日
			if (intTime.length == 3 && outTime.length == 3) {
				int year = DateUtils.getNowYear();

				// Text comparison with the current year; only when both years match is the shorter
				// month-day range shown.
				if (intTime[0].equals(String.valueOf(year))
						&& outTime[0].equals(String.valueOf(year))) {
					tv_date.setText(intTime[1] + "月" + intTime[2] + "日 - " + outTime[1] + "月"
							+ outTime[2] + "日");
				} else {
					tv_date.setText(intTime[0] + "年" + intTime[1] + "月" + intTime[2] + "日 - "
							+ outTime[0] + "年" + outTime[1] + "月" + outTime[2] + "日");
				}
			}
		}
		if (!TextUtils.isEmpty(order_house_name)) {
			tv_title.setText(order_house_name);
		}

	}
}
