/*
 * Shows a server-provided, grouped list of room facilities as checkboxes and returns the user's
 * selection to the calling activity. On create it posts a request; on success it flattens each
 * group into a title row followed by its item rows, inflates one view per row into lin_checkbox,
 * and records every item checkbox with its ID and name at the same index in three parallel lists.
 * It then pre-checks the IDs passed in the "SEND_FACILITIES" extra and clears isModify, so that
 * restoring the selection does not count as an edit. The right button returns the checked IDs
 * joined by commas and their names joined by spaces. The left button and the back key ask for
 * confirmation only when isModify is set.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.entity.UploadRoomFacilities;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.CommonUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LandlordFacilitiesActivity extends BaseActivity implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener{

	/**
	 * Flat row list in display order: each map holds TYPE (TITLE or CONTENT), ID and NAME, and
	 * each group's title row comes before that group's item rows.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	/**
	 * Keys for the row maps and for the result extras; TITLE and CONTENT also serve as the values
	 * stored under TYPE.
	 */
	public static final String
			TITLE = "TITLE",
			RETURN_FACILITIES = "RETURN_FACILITIES",
	        RETURN_FACILITIES_NAME = "RETURN_FACILITIES_NAME",
			NAME = "NAME",
			CONTENT = "CONTENT",
			LIMIT = "LIMIT",
			TYPE = "TYPE",
			ROOM = "ROOM",
			ID = "ID";

	/**
	 * These three lists are parallel: index i refers to the same facility in each, and only
	 * content rows are added. The confirm loop and getIntentData both rely on the lists having
	 * equal length.
	 */
	private List<CheckBox> checkList = new ArrayList<CheckBox>();
	private List<Integer> checkListID = new ArrayList<Integer>();
	private List<String> checkListName = new ArrayList<String>();
	private LinearLayout lin_checkbox;
	/**
	 * Set by any checkbox change; decides whether leaving shows the discard dialog.
	 */
	private boolean isModify = false;//判断是否有改动
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlord_facilities);
		setTitle();
		initView();
		// Runs after initView because the success callback adds rows to lin_checkbox.
		RequestXutilsFacilities();
	}

	private void setTitle() {
		showLeftButtonWithBackGround(R.mipmap.img_back, this);
		showTitleLine();
		setTitleStr("配套设施");
		showRightButtonWithText("完成", this);
	}

	private void initView(){
		lin_checkbox = (LinearLayout)findViewById(R.id.lin_checkbox);
	}

	/*
     *将传来的值回显
     * */
	private void getIntentData(){
		// The extra holds comma-separated IDs, and every one is compared with every checkbox ID;
		// for example "3,7" checks the boxes whose IDs are 3 and 7. This only works once the lists
		// are filled, which is why it is called from the success callback.
		String strFacilities = getIntent().getStringExtra("SEND_FACILITIES");
		if(!StringUtils.isEmpty(strFacilities)){
			List<String> aLs = new ArrayList<>();
			aLs = CommonUtils.CommaSplite(strFacilities);
			if(checkListID!=null && checkListID.size()>0){
				for(int i=0;i<checkListID.size();i++){
					for(int j = 0;j<aLs.size();j++){
						if(Integer.parseInt(aLs.get(j)) ==checkListID.get(i)){
							checkList.get(i).setChecked(true);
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
				// Same discard logic as onKeyDown: leave at once when nothing changed, otherwise
				// ask first.
				if(!isModify){
					finish();
					this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				}else{
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("退出将无法保存，是否退出");
					builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							LandlordFacilitiesActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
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
				String strFac = "";
				String strFacName  = "";
				int checkId;
				String checkName;
				CheckBox checkbox;
				// Example: with boxes 2 (A), 5 (B) and 9 (C) and only 2 and 5 checked, the loop
				// yields "2,5" and "A B". With nothing checked, both strings stay empty.
				for (int i = 0;i<checkList.size();i++ ){
					checkbox = checkList.get(i);
					checkId =  checkListID.get(i);
					checkName  = checkListName.get(i);

					if (checkbox.isChecked()) {
						// The separator goes in only before the second and later items, so neither
						// string starts with a comma or a space.
						if(strFac.length() > 0) {
							strFac = strFac+",";
							strFacName =strFacName+" ";
							strFac = strFac +checkId;
							strFacName = strFacName+checkName;
						}
						else {
							strFac = strFac +checkId;
							strFacName = strFacName+checkName;
						}
					}
				}
				// RESULT_OK is returned even when the selection is empty.
				Intent intent = new Intent();
				intent.putExtra(RETURN_FACILITIES, strFac);
				intent.putExtra(RETURN_FACILITIES_NAME, strFacName);
				setResult(RESULT_OK, intent);
				finish();
				this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
		}

	}

	private void RequestXutilsFacilities() {
		UIUtils.dialogLoad(this,"数据加载中...");
		RequestParams params = new RequestParams("http://api.example/house/house/GetRoomFacilities");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("jz", result);
				UIUtils.closeDialog();
				// A returnCode of 0 inside the "error" object means success; any other code shows
				// returnUserMessage as a toast and builds no rows.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.getJSONObject("error").getInt("returnCode");
						String message = jsonObject.getJSONObject("error").getString("returnUserMessage");
						if (code == 0) {
							Gson gson = new Gson();
							UploadRoomFacilities u	= gson.fromJson(result,UploadRoomFacilities.class);
							List<UploadRoomFacilities.Datatt> listRoom = new ArrayList<UploadRoomFacilities.Datatt>();
							listRoom = u.getData();
							// First pass: flatten the groups into mList so the second pass can
							// render everything in one loop.
							for (int i = 0; i < listRoom.size(); i++) {
								Map<String, String> titleMap = new HashMap<String, String>();
								titleMap.put(TYPE, TITLE);
								titleMap.put(ID, listRoom.get(i).getType_id());
								titleMap.put(NAME, listRoom.get(i).getType_name().trim());
								mList.add(titleMap);//得到标题的类型
								List<UploadRoomFacilities.Datatt.Rooms> listRoomSon = new ArrayList<UploadRoomFacilities.Datatt.Rooms>();
								listRoomSon = listRoom.get(i).getRoom();
								for (int j = 0; j < listRoomSon.size(); j++) {
									Map<String, String> contentMap = new HashMap<String, String>();
									contentMap.put(TYPE, CONTENT);
									contentMap.put(ID, listRoomSon.get(j).getRoom_facilities_id());
									contentMap.put(NAME, listRoomSon.get(j).getRoom_facilities_name().trim());
									mList.add(contentMap);//得到对应每个标题下的内容
								}
							}
							// Second pass: inflate one view per row in mList order, so each header
							// sits directly above its items.
							for (int i = 0; i < mList.size(); i++) {
								String type = mList.get(i).get(TYPE);
								String id = mList.get(i).get(ID);
								String name = mList.get(i).get(NAME);
								View contentview = null;
								// Title rows show only header text and add nothing to the checkbox
								// lists.
								if (type.equals(TITLE)) {// 表头
									contentview = LayoutInflater.from(LandlordFacilitiesActivity.this).inflate(R.layout.item_checkbox_title, null);
									TextView tv_title = (TextView) contentview.findViewById(R.id.tv_title);
									tv_title.setText(name);
								} else if (type.equals(CONTENT)) {// 内容
									contentview = LayoutInflater.from(LandlordFacilitiesActivity.this).inflate(R.layout.item_checkbox, null);
									TextView tv_check_name = (TextView) contentview.findViewById(R.id.tv_check_name);
									final CheckBox cb = (CheckBox) contentview.findViewById(R.id.cb_around);
									cb.setOnCheckedChangeListener(LandlordFacilitiesActivity.this);
									tv_check_name.setText(name);
									// Tapping anywhere on the row toggles its checkbox, which also
									// fires onCheckedChanged.
									contentview.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											isModify = true;
											if (cb.isChecked()) {
												cb.setChecked(false);
											} else {
												cb.setChecked(true);
											}
										}
									});
									checkList.add(cb);//用于最后提交数据
									// The ID is stored as an int so getIntentData can compare it
									// numerically with the parsed incoming IDs.
									checkListID.add(Integer.parseInt(id));
									checkListName.add(name);
								}
								lin_checkbox.addView(contentview);
							}
							getIntentData();
							// Pre-checking in getIntentData fires onCheckedChanged and sets
							// isModify, so it is cleared here to treat the restored selection as
							// unchanged.
							isModify = false;
						} else {
							Toast.makeText(LandlordFacilitiesActivity.this, message, Toast.LENGTH_LONG).show();
						}
					} catch (Exception ex) {
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Closes the loading dialog whatever the outcome, including error or cancel, whose
				// handlers do nothing themselves.
				UIUtils.closeDialog();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default finish does not run and the discard
		// dialog can take over.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(!isModify){
				finish();
				this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}else{
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("退出将无法保存，是否退出");
				builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						LandlordFacilitiesActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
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
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Runs on every state change, including programmatic setChecked calls, which is why
		// onSuccess resets the flag after pre-checking.
		isModify = true;
	}
}
