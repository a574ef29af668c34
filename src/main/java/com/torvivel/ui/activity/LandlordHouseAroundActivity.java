/*
 * Shows the surrounding-facility options for a house as a column of checkbox rows and returns the
 * landlord's choice to the calling screen. onCreate sets up the title bar, then
 * RequestXutilsAround fetches the facility list and builds one row per entry into lin_around. Only
 * after that does getIntentData pre-check the IDs passed in as SEND_AROUND. listAround and
 * listCheckBox are filled in step, so index i in one matches index i in the other. isModify tracks
 * unsaved edits and decides whether leaving asks for confirmation; the right title button joins
 * the checked entries into the result extras.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.CommonUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 房东房源周边
 *
 */
public class LandlordHouseAroundActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private LinearLayout lin_around;
	/**
	 * Parsed facilities, each a map under the ID and NAME keys, kept index-aligned with
	 * listCheckBox.
	 */
	private List<Map<String, String>> listAround;
	private static final String ID = "ID";
	private static final String NAME = "NAME";
	/**
	 * Set true by any checkbox change or row tap, and reset to false after the initial pre-check
	 * so that restoring the passed-in selection does not count as an edit.
	 */
	private boolean isModify = false;
	private List<CheckBox> listCheckBox;
	public static final String RETURN_AROUND = "RETURN_AROUND";
	public static final String RETURN_AROUND_NAME = "RETURN_AROUND_NAME";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlord_house_around);
		setTitle();
		initView();
		RequestXutilsAround();
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		showLeftButtonWithBackGround(R.mipmap.img_back, this);
		showTitleLine();
		setTitleStr("周边介绍");
		showRightButtonWithText("完成",this);
	}
	private void initView() {
		listAround = new ArrayList<>();
		listCheckBox = new ArrayList<>();
		lin_around = (LinearLayout) findViewById(R.id.lin_around);
	}
	/**
	 * 获取传过来的数据
	 */
	private void getIntentData() {
		// Must run only after the rows exist, because it checks listCheckBox.get(i) for each
		// facility whose ID appears in the comma-separated extra; for example "2,5" checks the
		// rows whose ID is "2" or "5".
		String strAround = getIntent().getStringExtra("SEND_AROUND");
		if(!StringUtils.isEmpty(strAround)){
			List<String> list = new ArrayList<>();
			list = CommonUtils.CommaSplite(strAround);
			if(listAround != null && listAround.size()>0 ){
				for(int i=0;i<listAround.size() ;i++){
					for(int j = 0 ; j<list.size();j++){
						if(list.get(j).equals(listAround.get(i).get(ID))){
							listCheckBox.get(i).setChecked(true);
						}
					}
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.bt_left:
			{
				// With no pending edits the screen closes at once; otherwise a confirmation dialog
				// lets the user discard the edits or stay.
				if(!isModify) {
					finish();
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				} else {
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("退出将无法保存，是否退出");
					builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
							overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
				break;
			}
			case R.id.bt_right:
			{
				// Builds two parallel results from the checked rows: IDs joined by commas and
				// names joined by spaces. For example, checked IDs "3" and "7" named "A" and "B"
				// yield "3,7" and "A B"; with nothing checked both are empty strings.
				String strAround = "";
				String strAroundName = "";
				for(int i=0;i<listAround.size();i++){
					if(listCheckBox.get(i).isChecked()){
						// The length of the ID string decides whether a separator is needed, so
						// neither result starts with a comma or space.
						if(strAround.length()>0){
							strAround = strAround + "," + listAround.get(i).get(ID);
							strAroundName = strAroundName + " " + listAround.get(i).get(NAME);
						}else{
							strAround = strAround + listAround.get(i).get(ID);
							strAroundName = strAroundName + listAround.get(i).get(NAME);
						}
					}
				}
				Intent intent = new Intent();
				intent.putExtra(RETURN_AROUND,strAround);
				intent.putExtra(RETURN_AROUND_NAME,strAroundName);
				setResult(RESULT_OK,intent);
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			}
		}
	}
	/**
	 * 获取配套设施
	 */
	private void RequestXutilsAround(){
		UIUtils.dialogLoad(this, "数据加载中...");
		RequestParams params = new RequestParams("http://api.host.example/house/house/GetHouseFacilities");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				UIUtils.closeDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					int resCode = jsonObject.getJSONObject("error").getInt("returnCode");
					String resMsg = jsonObject.getJSONObject("error").getString("returnUserMessage");
					JSONObject json;
					// Only returnCode 0 builds rows; any other code shows the server's user
					// message and leaves the list empty.
					if (resCode == 0) {
						JSONArray dataArray = jsonObject.getJSONArray("data");
						for(int i=0;i<dataArray.length();i++){
							json = dataArray.getJSONObject(i);
							Map<String, String> map = new HashMap<>();
							map.put(ID,json.getString("facilities_id"));
							map.put(NAME,json.getString("facilities_name"));
							listAround.add(map);
						}
						// Each row's tap handler flips its own checkbox and marks the screen
						// modified; the checkbox listener is this activity, which also sets
						// isModify.
						for (int i=0;i<listAround.size();i++){
							View contentview = LayoutInflater.from(LandlordHouseAroundActivity.this).
									inflate(R.layout.item_checkbox,null);
							TextView tv_check_name = (TextView) contentview.findViewById(R.id.tv_check_name);
							final CheckBox cb = (CheckBox) contentview.findViewById(R.id.cb_around);
							cb.setOnCheckedChangeListener(LandlordHouseAroundActivity.this);
							listCheckBox.add(cb);
							tv_check_name.setText(listAround.get(i).get(NAME).toString());

							contentview.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									isModify = true;
									if(cb.isChecked()){
										cb.setChecked(false);
									}else{
										cb.setChecked(true);
									}
								}
							});
							lin_around.addView(contentview);
						}
						// setChecked during the pre-check fires onCheckedChanged, so isModify has
						// to be cleared afterwards.
						getIntentData();
						isModify = false;
					}else {
						Toast.makeText(LandlordHouseAroundActivity.this,resMsg,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// If parsing stops midway, this drops the map entries that never received a
					// checkbox, so listAround and listCheckBox keep equal sizes for the
					// index-based loops.
					listAround.subList(listCheckBox.size(), listAround.size()).clear();
					e.printStackTrace();
				}


			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed request closes the screen, since there is nothing to choose from.
				Toast.makeText(LandlordHouseAroundActivity.this,"数据加载失败，请稍后重试",Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				UIUtils.closeDialog();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same rule as the left title button and returns true, so the
		// default back handling does not also run.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(!isModify) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("退出将无法保存，是否退出");
				builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isModify = true;
	}
}
