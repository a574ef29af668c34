/*
 * Edits a house's limits grid and notice text, then returns the edited LandlordHouseInfo to the
 * caller as the activity result. The house arrives as the serializable extra "houseInfo", and its
 * status decides whether a save button appears and whether the inputs can be edited. A presenter
 * built in initView takes this activity as its view, so it can hand the grid adapter back through
 * refreshGridView. On save, the presenter gets the trimmed notice and returns the house that is
 * then checked and packed back by doIntent under the same key.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.presenter.house.HouseSupplementnoticePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.house.HouseFurnitureAdapter;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.StringUtils;

/**
 *
 * 房源补充
 *
 */

public class HouseSupplementnoticeActivity extends BaseActivity implements IHouseSupplementnoticeView{

	private GridView gv_housesupplementnotice; //限制
	private EditText et_housesupplementnotice; //注意事项
	private TextView tv_housesupplementnotice; //字数统计
	private LandlordHouseInfo houseInfo=new LandlordHouseInfo();
	private HouseSupplementnoticePresenter houseSupplementnoticePresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housesupplementnotice);
		// getIntentData must run first because setTitle and initView both read houseInfo's status.
		// setValue runs last so the text watcher added in initView already sees the loaded notice,
		// and the counter starts at its length.
		getIntentData();
		setTitle();
		initView();
		setValue();

	}

	private void getIntentData() {
		try {
			houseInfo=(LandlordHouseInfo) getIntent().getSerializableExtra("houseInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTitle() {

		setTitleStr(getResources().getString(R.string.housetenantinformation));
		// The back button asks for confirmation first; confirming finishes without setting a
		// result, and cancelling only closes the dialog.
		showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						HouseSupplementnoticeActivity.this);
				builder.setMessage(getResources().getString(
						R.string.house_add_step_prompt));
				builder.setPositiveButton(
						getResources().getString(R.string.register_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
				builder.setNegativeButton(
						getResources().getString(R.string.register_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		// Status strings -1, 1, 2, 3 and 4 get a save button; any other value, such as "0", leaves
		// the screen without one.
		switch (Integer.parseInt(houseInfo.getStatus())) {
			case -1:
			case 1:
			case 2:
			case 3:
			case 4:
				showRightButtonWithText("保存",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String content=et_housesupplementnotice.getText().toString().trim();
						// The presenter exists by the time this runs, because initView creates it
						// right after setTitle returns and clicks come later.
						houseInfo=houseSupplementnoticePresenter.updaterHouseInfo(houseInfo,content);
						// Saving needs at least one house limit and a non-empty notice; each
						// failed check shows its own toast and keeps the screen open.
						if (houseInfo.getHouseLimits().size()<1){
							Toast.makeText(HouseSupplementnoticeActivity.this,getString(R.string.housetenantinformation_not_hint),Toast.LENGTH_SHORT).show();
						}else if (StringUtils.isEmpty(houseInfo.getNotice())){
							Toast.makeText(HouseSupplementnoticeActivity.this,getString(R.string.housedescribe_input__hint),Toast.LENGTH_SHORT).show();
						}else {
							doIntent(houseInfo);
							finish();
						}
					}
				});
				break;

			default:
				break;

		}
	}

	/**
	 *
	 * 实例化控件
	 *
	 */

	private void initView() {

		gv_housesupplementnotice=(GridView) findViewById(R.id.gv_housesupplementnotice);
		et_housesupplementnotice=(EditText) findViewById(R.id.et_housesupplementnotice);
		tv_housesupplementnotice=(TextView) findViewById(R.id.tv_housesupplementnotice);
		houseSupplementnoticePresenter=new HouseSupplementnoticePresenter(this,this,getResources());
		houseSupplementnoticePresenter.initData(houseInfo.getHouseLimits(),houseInfo.getStatus());
		// Status "0" also locks the notice field and the grid, so that screen is read-only.
		if (TextUtils.equals(houseInfo.getStatus(),"0")){
			et_housesupplementnotice.setEnabled(false);
			gv_housesupplementnotice.setEnabled(false);

		}
		et_housesupplementnotice.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the untrimmed length, e.g. "ab " shows 3, while the saved
				// notice is trimmed.
				tv_housesupplementnotice.setText(""+s.length());
			}
		});

	}
	/**
	 *
	 * 设置数据
	 *
	 */

	private void setValue() {
		et_housesupplementnotice.setText(houseInfo.getNotice());
	}

	@Override
	public void refreshGridView(HouseFurnitureAdapter houseFurnitureAdapter) {
		gv_housesupplementnotice.setAdapter(houseFurnitureAdapter);

	}

	@Override
	public void doIntent(LandlordHouseInfo houseInfo) {
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		// The same "houseInfo" key used to read the extra carries the edited house back with
		// RESULT_OK.
		bundle.putSerializable("houseInfo",houseInfo);
		intent.putExtras(bundle);
		setResult(RESULT_OK,intent);
		finish();
	}
}
