/*
 * Lets a landlord edit a listing's contact phone, title and introduction, prefilled from the
 * launching Intent, and hands them back as one result string. Three TextWatchers share the
 * isModify flag, and two of them also update the character counters. The title bar back button and
 * the hardware back key both read that flag to choose between closing at once and asking for
 * confirmation in a dialog. The right title button validates the fields and, only when every check
 * passes, sets RESULT_OK with the joined text under RETURN_INTRODUCE and finishes.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.MoblieUtils;
import com.torvivel.utils.StringUtils;

/**
* 描述:房东房源简介页
*/
public class LandlordHouseIntroduceActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title_num,tv_introduce_num;
	private EditText edit_title,edit_introduce, edit_phone;
	/**
	 * Set by every watcher on any text change, including setText calls; both exit paths read it to
	 * decide whether to ask before leaving.
	 */
	private boolean isModify = false;//是否已经编辑过页面，默认值false：未编辑过
	/**
	 * Extra key of the result Intent; its value is the phone, title and introduction joined by
	 * commas in that order.
	 */
	public static final String RETURN_INTRODUCE="RETURN_INTRODUCE";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlord_house_introduce);
		setTitle();
		initView();
		// Runs after initView, so the prefilled text fires the watchers: the counters show the
		// loaded lengths; isModify is then reset so the prefill alone does not count as an edit.
		getIntentData();
		isModify = false;
	}

	/**
	 * 描述：设置Title
	 */
	private void setTitle() {
		showLeftButtonWithBackGround(R.mipmap.img_back,this);
		showTitleLine();
		setTitleStr("房源介绍");
		showRightButtonWithText("完成",this);
	}

	/**
	 * 描述：初始化控件
	 */
	private void initView() {
		tv_title_num = (TextView) findViewById(R.id.tv_title_num);
		tv_introduce_num = (TextView) findViewById(R.id.tv_introduce_num);
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_introduce = (EditText) findViewById(R.id.edit_introduce);
		edit_phone= (EditText) findViewById(R.id.edit_phone);
		// 设置监听
		edit_title.addTextChangedListener(titleWatcher);
		edit_introduce.addTextChangedListener(introduceWatcher);
		edit_phone.addTextChangedListener(phoneWatcher);
	}

	/**
	 * 描述：接受Intent传值
	 */
	private void getIntentData() {
		Intent intent=getIntent();
		String strTel=intent.getStringExtra("SEND_TEL");
		String strTitle=intent.getStringExtra("SEND_TITLE");
		String strIntroduce=intent.getStringExtra("SEND_INTRODUCE");
		// An extra that is absent or empty is skipped, which leaves that field blank and its
		// counter untouched, since no setText call fires the watcher.
		if (!StringUtils.isEmpty(strTel))
			edit_phone.setText(strTel);
		if (!StringUtils.isEmpty(strTitle))
			edit_title.setText(strTitle);
		if (!StringUtils.isEmpty(strIntroduce))
			edit_introduce.setText(strIntroduce);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_left:
				// An unedited page closes straight away; otherwise a dialog warns that changes
				// will be lost, and only its exit button finishes the activity.
				if (!isModify){
					finish();
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				}else {
					CustomDialog.Builder builder = new CustomDialog.Builder(LandlordHouseIntroduceActivity.this);
					builder.setMessage("退出将无法保存，是否退出");
					builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
				
				break;
			case R.id.bt_right:
				// A blank or whitespace-only field stops here with a single prompt to complete the
				// form, before any format or length check runs.
				if (StringUtils.isEmpty(edit_title.getText().toString().trim())||
						StringUtils.isEmpty(edit_introduce.getText().toString().trim())||
						StringUtils.isEmpty(edit_phone.getText().toString().trim())){
					Toast.makeText(LandlordHouseIntroduceActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
					break;
				}
				String editable = edit_phone.getText().toString();
				// Checks run phone, then title, then introduction, and the first failure shows its
				// toast and breaks out. A phone shorter than 11 characters, for example ten
				// digits, goes to the else branch and is reported as badly formatted without
				// calling isMobileNO.
				if (editable.length() >= 11){
					boolean formatOk = MoblieUtils.isMobileNO(editable);
					if (!formatOk){
						Toast.makeText(LandlordHouseIntroduceActivity.this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
						break;
					}
					// These lengths are of the untrimmed text, so a title of "ab" (2) is rejected
					// and one of exactly 12 characters passes.
					if (edit_title.length()<3||edit_title.length()>12){
						Toast.makeText(LandlordHouseIntroduceActivity.this, "房源标题3-12个字！", Toast.LENGTH_SHORT).show();
						break;
					}
					if (edit_introduce.length()<10){
						Toast.makeText(LandlordHouseIntroduceActivity.this, "房源介绍不少于10个字！", Toast.LENGTH_SHORT).show();
						break;
					}
					// For example, phone 13800138000 and title Sunny flat give "13800138000,Sunny
					// flat," followed by the introduction text.
					String getIntroduce=edit_phone.getText().toString().trim()+","+
							edit_title.getText().toString().trim()+","+
							edit_introduce.getText().toString().trim();
					Intent intent=new Intent();
					intent.putExtra(RETURN_INTRODUCE,getIntroduce);
					setResult(RESULT_OK,intent);
					finish();
					//设置finish后的动画
					overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
				}else{
					Toast.makeText(LandlordHouseIntroduceActivity.this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
					break;
				}
			
				break;
			default:
				break;
		}

	}
	/**
	 * Only marks the page as edited; the phone field has no counter.
	 */
	TextWatcher phoneWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable ss) {
			isModify = true;
		}
	};
	TextWatcher titleWatcher = new TextWatcher() {
		// Holds the full text passed to onTextChanged, which Android calls before
		// afterTextChanged, so temp is set by the time the counter reads it.
		CharSequence temp;// 输入框当前的字符
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable ss) {
			isModify = true;
			// Shows the current length against 12, for example "5/12" for five characters; 12 is
			// also the upper bound checked on submit.
			tv_title_num.setText(temp.length() + "/12");
		}
	};
	TextWatcher introduceWatcher = new TextWatcher() {
		CharSequence temp;// 输入框当前的字符
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable ss) {
			isModify = true;
			// Counter against 1000; on submit the only limit checked for the introduction is the
			// lower bound of 10 characters.
			tv_introduce_num.setText(temp.length()+"/1000");
		}
	};
	/*
 * 重写onKeyDown实现监听手机返回按钮
 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 当用户点击的是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same confirm-before-leaving logic as the title bar back button, driven by the same
			// isModify flag.
			if (!isModify){
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}else {
				CustomDialog.Builder builder = new CustomDialog.Builder(LandlordHouseIntroduceActivity.this);
				builder.setMessage("退出将无法保存，是否退出");
				builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			// 已处理返回键，避免默认返回逻辑绕过确认对话框直接关闭页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
