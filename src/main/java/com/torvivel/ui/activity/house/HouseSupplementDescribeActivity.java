/*
 * Lets the user edit a house's title and description, prefilled from the LandlordHouseInfo in the
 * "houseInfo" extra, and returns the edited object as the activity result. onCreate reads the
 * extra first because setTitle, initView and setValue all read the house's status or text. On
 * save, updaterHouseInfo copies the trimmed fields into houseInfo and isEmpty checks them. Only
 * when the checks pass does the activity finish with RESULT_OK and houseInfo. Leaving by the back
 * button asks for confirmation and then finishes with no result set.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.StringUtils;

/**
 * 房源描述
 */
public class HouseSupplementDescribeActivity extends BaseActivity	{

	/**
	 * getIntentData replaces this instance with the extra. Every other method reads or writes this
	 * one object, and the save button returns it.
	 */
	private LandlordHouseInfo houseInfo = new LandlordHouseInfo();

	private EditText et_houseTitle;
	private EditText et_housedescribe;
	private TextView tv_textsum;
	
	private String title;
	private String describe;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housesupplementdescribe);
		getIntentData();
		setTitle();
		initView();
		setValue();
	}
	/**
	 * An exception from the lookup or cast is printed and swallowed, so houseInfo keeps its
	 * previous value.
	 */
	private void getIntentData() {
		try {
			houseInfo = (LandlordHouseInfo) this.getIntent().getSerializableExtra("houseInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setTitle() {
		setTitleStr(getResources().getString(R.string.housedescrib));
		// Back asks for confirmation first. The positive button dismisses and finishes without
		// setting a result; the negative button only dismisses.
		showLeftButtonWithBackGround(R.mipmap.img_back,
				new OnClickListener() {
					public void onClick(View view) {
						CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementDescribeActivity.this);
						builder.setMessage(HouseSupplementDescribeActivity.this.getResources().getString(R.string.house_add_step_prompt));
						builder.setPositiveButton(HouseSupplementDescribeActivity.this.getResources().getString(R.string.register_ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}
								});
						builder.setNegativeButton(HouseSupplementDescribeActivity.this.getResources().getString(R.string.register_cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});
		// The status string must parse as an integer. Only statuses -1 and 1 to 4 get the save
		// button, so any other value, such as 0, leaves no way to save.
		switch (Integer.parseInt(houseInfo.getStatus())) {
		case -1:
		case 1:
		case 2:
		case 3:
		case 4:
			showRightButtonWithText("保存", new OnClickListener() {
				public void onClick(View view) {
					updaterHouseInfo();
					// updaterHouseInfo runs first so the checks see the current field text.
					// houseInfo is updated even when a check fails, but it is returned only when
					// isEmpty reports true.
					if(isEmpty()){
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("houseInfo", houseInfo);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			});
			break;
		}
	}
	/**
	 * Returns true only when every check passes, despite its name. It shows a toast for the first
	 * rule that fails, in this order: title empty, description empty, description shorter than 30
	 * characters.
	 */
	private boolean isEmpty(){
		boolean valid = false;
		if (StringUtils.isEmpty(houseInfo.getTitle())) {
			Toast.makeText(HouseSupplementDescribeActivity.this, getString(R.string.housedescribe_input_title_hint), Toast.LENGTH_SHORT).show();
		}else if (StringUtils.isEmpty(houseInfo.getIntroduce())) {
			Toast.makeText(HouseSupplementDescribeActivity.this, getString(R.string.housedescribe_input_introduce_hint), Toast.LENGTH_SHORT).show();
		}else if (houseInfo.getIntroduce().length() < 30) {
			Toast.makeText(HouseSupplementDescribeActivity.this, getString(R.string.housedescribe_input_introduce_num_hint), Toast.LENGTH_SHORT).show();
		}else{
			valid = true;
		}
		return valid;
	}

	private void initView() {
		et_houseTitle = (EditText) findViewById(R.id.et_houseTitle);
		et_housedescribe = (EditText) findViewById(R.id.et_housedescribe);
		tv_textsum = (TextView) findViewById(R.id.tv_textsum);
		//-------非编辑状态----------
		if (TextUtils.equals(houseInfo.getStatus(), "0")) {
			et_houseTitle.setEnabled(false);
			et_housedescribe.setEnabled(false);
		}
		// Keeps tv_textsum showing the description's character count. It is attached before
		// setValue runs, so the prefilled text also updates the counter.
		et_housedescribe.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_textsum.setText(s.length()+"");
			}
		});
	}
	/**
	 * Only non-empty values are written, so an empty or missing title or description leaves the
	 * field as inflated.
	 */
	private void setValue() {
		if (houseInfo != null) {
			if (!StringUtils.isEmpty(houseInfo.getTitle())) {
				et_houseTitle.setText(houseInfo.getTitle());
			}
			if (!StringUtils.isEmpty(houseInfo.getIntroduce())) {
				et_housedescribe.setText(houseInfo.getIntroduce());
			}
		}
	}
	/**
	 * Both values are trimmed before they are stored in the shared houseInfo, so isEmpty and the
	 * returned result both see trimmed text.
	 */
	private void updaterHouseInfo(){
		title = et_houseTitle.getText().toString().trim();
		describe = et_housedescribe.getText().toString().trim();
		houseInfo.setTitle(title);
		houseInfo.setIntroduce(describe);
	}
}
