/*
 * Lists the coupons passed in the "coupons" extra through CouponAcceptAdapter and offers three
 * actions. Skip opens MainActivity and finishes this screen. Check opens TenantCouponActivity and
 * keeps this screen on the back stack. Share hands a fixed title, text, page address and picture
 * to SharedUtil.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.Coupon;
import com.torvivel.ui.adapter.CouponAcceptAdapter;
import com.torvivel.utils.SharedUtil;

import java.util.ArrayList;

public class CouponAcceptActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_skip;
	private TextView tv_check;
	private TextView tv_share;
	private ListView lv_coupon;
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couponaccept);
		// getIntentData must run before initView, which hands coupons to the adapter.
		getIntentData();
		initView();
	}

	private void getIntentData() {
		try {
			// If the extra is absent, getSerializableExtra returns null and coupons becomes null.
			// Only a thrown exception keeps the empty list the field starts with.
			coupons = (ArrayList<Coupon>) getIntent().getSerializableExtra("coupons");
		} catch (Exception e) {
		}
	}

	private void initView() {
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		tv_check = (TextView) findViewById(R.id.tv_check);
		tv_share = (TextView) findViewById(R.id.tv_share);

		tv_skip.setOnClickListener(this);
		tv_check.setOnClickListener(this);
		tv_share.setOnClickListener(this);

		lv_coupon = (ListView) findViewById(R.id.lv_coupon);

		lv_coupon.setAdapter(new CouponAcceptAdapter(this, coupons));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_skip:
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.tv_check:
				intent = new Intent(this, TenantCouponActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_share:
				// The arguments are the share title, the description, the page address (split
				// across two string literals) and the picture address, in that order. share is
				// then called with tv_share as its view.
				SharedUtil sharedWXUtil = new SharedUtil(CouponAcceptActivity.this, "山海旅居，一个好玩的旅游居住网", "我为你准备了200元的山海旅行基金，注册成功即可获得", "http://api" +
						".travel.example/coupon/coupon/index", "http://img.travel.example/share.jpg");
				sharedWXUtil.share(tv_share);
				break;
		}
	}
}
