/*
 * Shows a booking-failure screen filled from Intent extras. onCreate sets the layout, then runs
 * setTitle, initView and initData in that order, because initData writes into the views that
 * initView looks up. The integer type picks one of three reason texts. Check-in and check-out
 * strings in year.month.day form are shown without the year when both fall in the current year.
 * The title back button and the back key both open TenantOrderActivity and finish this screen.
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

public class TenantOrderLookingFailureActivity extends BaseActivity {
	private TextView tv_title, tv_date, tv_num, tv_orderNum, tv_reason;
	private RelativeLayout rl_failure;
	private int type;// 1预定失败 2预定失败退款支付宝 3预定失败退款微信

	private String order_num;// 订单编号
	private String in_time;// 入住时间
	private String out_time;// 离店时间
	private String order_house_name;// 房源名称
	/**
	 * Filled from the "customer" extra and shown with a guest-count suffix.
	 */
	private String user_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tenant_booking_failure);
		setTitle();
		initView();
		initData();
	}

	private void setTitle() {
		setTitleStr("预订失败");
		showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back goes to the order list as a new activity instead of only popping this
				// screen.
				Intent intent = new Intent(TenantOrderLookingFailureActivity.this,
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
		// Only the back key is handled here; other keys go straight to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(TenantOrderLookingFailureActivity.this,
					TenantOrderActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		rl_failure = (RelativeLayout) findViewById(R.id.rel_bookingFailure_orderName);
		tv_orderNum = (TextView) findViewById(R.id.tv_bookingFailure_orderNum);
		tv_date = (TextView) findViewById(R.id.tv_bookingFailure_userInfo);
		tv_title = (TextView) findViewById(R.id.tv_bookingFailure_orderName);
		tv_num = (TextView) findViewById(R.id.tv_bookingFailure_userNum);
		tv_reason = (TextView) findViewById(R.id.tv_tenant_bookingFailure_reason);
		// Tapping the order row only finishes this screen, with the opposite slide animation to
		// the back button.
		rl_failure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}

	private void initData() {
		try {
			// Defaults to 1 when the extra is absent, so the generic failure reason is shown.
			type = getIntent().getIntExtra("type", 1);

			order_num = getIntent().getStringExtra("order_num");
			order_house_name = getIntent().getStringExtra("order_house_name");
			in_time = getIntent().getStringExtra("in_time");
			out_time = getIntent().getStringExtra("out_time");
			user_num = getIntent().getStringExtra("customer");
		} catch (Exception e) {
		}
		// A type outside 1 to 3 leaves the reason view with its layout text.
		if (type == 1) {
			tv_reason.setText("该房源已被其他房客预订成功，您的订单已失败");
		} else if (type == 2) {
			tv_reason.setText("该房源已被其他房客预订成功.您的订单已退款，\n退款会在1-3个工作日返回到您的支付宝账户");
		} else if (type == 3) {
			tv_reason.setText("该房源已被其他房客预订成功.您的订单已退款，\n退款会在1-3个工作日返回到您的微信账户");
		}
		
		// Each field is set only when its extra is non-empty; otherwise the layout's own text
		// stays.
		if (!TextUtils.isEmpty(order_num)) {
			tv_orderNum.setText("订单号：" + order_num);
		}
		if (!TextUtils.isEmpty(in_time) && !TextUtils.isEmpty(out_time)) {
			// The dot is escaped because split takes a regex; a well-formed value yields three
			// parts: year, month, day.
			String[] intTime = in_time.split("\\.");
			String[] outTime = out_time.split("\\.");
			// 0-年 1-月 2- 日
			if (intTime.length == 3 && outTime.length == 3) {
				int year = DateUtils.getNowYear();

				// The year part is compared as text with the current year, so both parts must
				// match it exactly for the year to be dropped; otherwise both ends are shown with
				// their year.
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
		if (!TextUtils.isEmpty(user_num)) {
			tv_num.setText(user_num + "位房客");
		}

	}

}
