/*
 * Shows the coupon explanation layout under a title bar with a divider line, and its back button
 * closes the screen without returning any result to the caller.
 */
package com.torvivel.ui.activity.order;

import android.os.Bundle;
import android.view.View;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;

public class OrderCouponExplainActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_explain);
		setTitle();
	}
	
	private void setTitle(){
		this.showTitleLine();
		this.setTitleStr(this.getResources().getString(R.string.coupon_explain));
		showLeftWithBg(R.mipmap.img_back,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderCouponExplainActivity.this.finish();
			}
		});
	}

}
