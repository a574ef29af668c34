/*
 * Lets the user edit a house's supplementary notice, stored as secretNotice on the
 * LandlordHouseInfo in the "houseInfo" extra, and returns the edited object as the activity
 * result. onCreate reads the extra before building the title bar and views, since both read the
 * house's status. Saving runs no checks: it copies the text into houseInfo and finishes with
 * RESULT_OK. The back button asks for confirmation and then finishes with no result.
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

import com.torvivel.R;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.CustomDialog;

/**
 * 补充说明
 */
public class HouseSupplementExplainActivity extends BaseActivity{
	
	/**
	 * getIntentData replaces this instance with the extra, and the save button returns that same
	 * object.
	 */
	private LandlordHouseInfo houseInfo = new LandlordHouseInfo();

	private TextView tv_housesupplementexplain;
	private EditText et_housesupplementexplain;
	
	private String secretNotice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housesupplementexplain);
		getIntentData();
		setTitle();
		initView();
		setValue();
	}
	/**
	 * A failing lookup or cast is printed and swallowed, so houseInfo keeps its previous value.
	 */
	private void getIntentData() {
		try {
			houseInfo = (LandlordHouseInfo) this.getIntent().getSerializableExtra("houseInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setTitle() {
		setTitleStr(getResources().getString(R.string.usesupplementexplain_title));
		// Back confirms first. The positive button finishes without a result; the negative button
		// only closes the dialog.
		showLeftButtonWithBackGround(R.mipmap.img_back,
				new OnClickListener() {
					public void onClick(View view) {
						CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementExplainActivity.this);
						builder.setMessage(HouseSupplementExplainActivity.this.getResources().getString(R.string.house_add_step_prompt));
						builder.setPositiveButton(HouseSupplementExplainActivity.this.getResources().getString(R.string.register_ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}
								});
						builder.setNegativeButton(HouseSupplementExplainActivity.this.getResources().getString(R.string.register_cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});
		// The status is parsed as an integer. Only -1 and 1 to 4 show the save button, so under
		// any other status edits cannot be returned.
		switch (Integer.parseInt(houseInfo.getStatus())) {
		case -1:
		case 1:
		case 2:
		case 3:
		case 4:
			showRightButtonWithText("保存", new OnClickListener() {
				public void onClick(View view) {
					// Any text is accepted and returned, including empty text.
					updaterHouseInfo();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("houseInfo", houseInfo);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			break;
		}
	}
	private void initView() {
		tv_housesupplementexplain = (TextView) findViewById(R.id.tv_housesupplementexplain);
		et_housesupplementexplain = (EditText) findViewById(R.id.et_housesupplementexplain);
		//-------非编辑状态----------
		if (TextUtils.equals(houseInfo.getStatus(), "0")) {
			et_housesupplementexplain.setEnabled(false);
		}
		// Shows the notice's character count in tv_housesupplementexplain. Because the watcher is
		// attached before setValue runs, it also counts the prefilled text.
		et_housesupplementexplain.addTextChangedListener(new TextWatcher() {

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
				tv_housesupplementexplain.setText("" + s.length());
			}
		});
	}
	/**
	 * Runs after initView so the watcher is already in place when the stored notice is put into
	 * the field.
	 */
	private void setValue(){
		et_housesupplementexplain.setText(houseInfo.getSecretNotice());
	}
	private void updaterHouseInfo(){
		// The text is stored exactly as typed, with surrounding whitespace kept.
		secretNotice = et_housesupplementexplain.getText().toString();
		houseInfo.setSecretNotice(secretNotice);
	}
}
