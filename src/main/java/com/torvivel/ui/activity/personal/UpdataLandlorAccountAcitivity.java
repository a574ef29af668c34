/*
 * Shows the landlord account entry screen; the title's back button simply closes it. Tapping the
 * already-have-account row opens UpdataLandlorAccountAddActivity with no account extra, so that
 * screen starts in new-account mode. This screen then finishes, so going back from the add screen
 * does not return here.
 */
package com.torvivel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;

public class UpdataLandlorAccountAcitivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rl_already_account;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlor_account);
		initView();
		setTitle();
	}

	private void setTitle() {
		setTitleStr(getString(R.string.landlord_account));
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		rl_already_account = (RelativeLayout) findViewById(R.id.rl_already_account);
		rl_already_account.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_already_account:
			Intent  intent  = new Intent(this,UpdataLandlorAccountAddActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
