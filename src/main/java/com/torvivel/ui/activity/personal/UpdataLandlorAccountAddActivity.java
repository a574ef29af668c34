/*
 * Lets a landlord enter or edit a real name and an Alipay account number, then continue to
 * UpdataLandlorIdentityActivity. An optional AccountInfo extra sets the mode: null means a new
 * account, otherwise its fields fill the form and later edits are compared against it. The title's
 * next button and a confirmed save dialog both go through toNext, which checks the fields and
 * passes the trimmed values on as extras. The back button finishes silently, shows a warning, or
 * asks whether to save, depending on the mode and the input.
 */
package com.torvivel.ui.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.AccountInfo;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.house.IUpdataLandlorAccountAddView;
import com.torvivel.utils.ToastUtil;

public class UpdataLandlorAccountAddActivity extends BaseActivity implements IUpdataLandlorAccountAddView {

	private EditText et_real_name;
	private EditText et_alipay_num;
	private TextView tv_right;
	private String uid;
	private String name;
	private String num;
	/**
	 * onCreate replaces this initial object with the intent extra, which is null when the caller
	 * sent none. So every null check below means a new account.
	 */
	private AccountInfo mAccountInfo = new AccountInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_add);
		mAccountInfo = (AccountInfo) getIntent().getSerializableExtra("accountInfo");
		// setTitle runs before initView, but its click handlers read the EditTexts only when
		// tapped, and by then initView has assigned them.
		setTitle();
		initView();
	}
	private void initView() {
		uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
		// tv_right is searched for inside the title_account_add view rather than the whole layout,
		// and then recoloured.
		tv_right = (TextView) findViewById(R.id.title_account_add).findViewById(R.id.tv_right);
		tv_right.setTextColor(getResources().getColor(R.color.color_default));
		et_real_name = (EditText) findViewById(R.id.et_real_name);
		et_alipay_num = (EditText) findViewById(R.id.et_alipay_num);
		//判断是否新增支付账户
		if (mAccountInfo != null) {
			//支付账户
			if (!TextUtils.isEmpty(mAccountInfo.getAccountNumber())) {
				et_alipay_num.setText(mAccountInfo.getAccountNumber());
			}
			//真实姓名
			if (!TextUtils.isEmpty(mAccountInfo.getName())) {
				et_real_name.setText(mAccountInfo.getName());
			}
		}
	}

	private void setTitle() {
		setTitleStr(getString(R.string.landlord_account));
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				num = et_alipay_num.getText().toString().trim();
				name = et_real_name.getText().toString().trim();
				//新增支付账户
				if (mAccountInfo == null) {
					if (TextUtils.isEmpty(num) && TextUtils.isEmpty(name)) {
						finish();
					} else {
						showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										toNext();
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}
								}, R.color.color_default);
					}
				} else {//编辑支付账户
					// In edit mode, an empty field blocks leaving with a toast, and unchanged
					// values close without a prompt. Only real changes lead to the save dialog.
					if (TextUtils.isEmpty(name)) {
						ToastUtil.showToast("真实姓名不能为空");
					} else if (TextUtils.isEmpty(num)) {
						ToastUtil.showToast("支付宝账户不能为空");
					} else if (TextUtils.equals(num, mAccountInfo.getAccountNumber()) && TextUtils.equals(name, mAccountInfo.getName())) {
						finish();
					} else {
						showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										toNext();
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}
								}, R.color.color_default);
					}
				}
			}
		});
		showRightWithText(getString(R.string.house_add_step1_next), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toNext();
			}
		});
	}

	/**
	 * The fields are read again here because this method is reached from the next button and from
	 * both save dialogs.
	 */
	private void toNext(){
		num = et_alipay_num.getText().toString().trim();
		name = et_real_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showToast("真实姓名不能为空");
		} else if (TextUtils.isEmpty(num)) {
			ToastUtil.showToast("支付宝账户不能为空");
		} else {
			if (mAccountInfo == null) {
				Intent intent = new Intent(UpdataLandlorAccountAddActivity.this, UpdataLandlorIdentityActivity.class);
				intent.putExtra("num", num);
				intent.putExtra("name", name);
				startActivity(intent);
				finish();
			} else {
				// Unchanged values just close the screen. Changing only the name, for example,
				// sends the original AccountInfo along with both current values.
				if (TextUtils.equals(num, mAccountInfo.getAccountNumber()) && TextUtils.equals(name, mAccountInfo.getName())) {
					finish();
				} else {
					Intent intent = new Intent(UpdataLandlorAccountAddActivity.this, UpdataLandlorIdentityActivity.class);
					if (mAccountInfo != null) {
						intent.putExtra("accountInfo", mAccountInfo);
					}
					intent.putExtra("num", num);
					intent.putExtra("name", name);
					startActivity(intent);
					finish();
				}

			}
		}
	}

	@Override
	public void addSuccess() {

	}

	@Override
	public void editSuccess() {

	}
}
