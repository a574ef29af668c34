/*
 * Lets the user pick a listing's type, floor area, room layout and tenant requirement on scroll
 * wheels, then returns the picks to the calling activity as a result. onCreate fills the fixed
 * wheels and starts a request for the type list. When the request succeeds, the type wheel is
 * filled and the values passed in through the SEND_* extras are restored onto the wheels. Type
 * names and their ids are kept in two parallel lists, so one wheel index selects both. The right
 * title button reads the wheels back into the RETURN_* extras, and leaving after any wheel has
 * been touched asks for confirmation first.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.ui.view.WheelScrollView;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.CommonUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LandlordHouseTypeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	public static final String RETURN_TYPE = "RETURN_TYPE";
	public static final String RETURN_TYPE_NAME = "RETURN_TYPE_NAME";
	public static final String RETURN_SIZE = "RETURN_SIZE";
	public static final String RETURN_LAYOUT = "RETURN_LAYOUT";
	/**
	 * Result extras set by the done button. Every value is a string, including the size, which is
	 * the parsed number turned back into text.
	 */
	public static final String RETURN_NEED = "RETURN_NEED";

	private ScrollView sv_parent;
	private WheelScrollView wv_house_type;
	private WheelScrollView wv_house_square1;
	private WheelScrollView wv_house_square2;
	private WheelScrollView wv_house_square3;
	private WheelScrollView wv_house_require;
	private WheelScrollView wv_house_layout1;
	private WheelScrollView wv_house_layout2;
	private WheelScrollView wv_house_layout3;
	private WheelScrollView wv_house_layout4;
	private WheelScrollView wv_house_layout5;

	/**
	 * Each digit wheel shows one decimal place of the area. Index i holds the digit i, so a
	 * wheel's index and its text always agree.
	 */
	private String[] houseSqreStrs = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * These are restored and returned by index, so 0, 1 and 2 are the only values the need field
	 * can carry.
	 */
	private String[] houseRequireStrs = new String[] { "男女不限", "只限男", "只限女" };
	/**
	 * Each of the five layout label sets puts the count i at index i, which lets the layout be
	 * stored and restored as plain indices instead of labels.
	 */
	private String[] houseLayout1 = new String[] { "0室", "1室", "2室", "3室", "4室", "5室", "6室", "7室", "8室", "9室" };
	private String[] houseLayout2 = new String[] { "0厅", "1厅", "2厅", "3厅", "4厅", "5厅", "6厅", "7厅", "8厅", "9厅" };
	private String[] houseLayout3 = new String[] { "0厨", "1厨", "2厨", "3厨", "4厨", "5厨", "6厨", "7厨", "8厨", "9厨" };
	private String[] houseLayout4 = new String[] { "0卫", "1卫", "2卫", "3卫", "4卫", "5卫", "6卫", "7卫", "8卫", "9卫" };
	private String[] houseLayout5 = new String[] { "0阳台", "1阳台", "2阳台", "3阳台", "4阳台", "5阳台", "6阳台", "7阳台", "8阳台", "9阳台" };

	/**
	 * The type request fills both lists together, one entry per server item, so listType.get(i)
	 * names the id in listID.get(i). Both stay empty until the request succeeds.
	 */
	private List<String> listType = new ArrayList<String>();
	private List<String> listID = new ArrayList<String>();

	/**
	 * Set by onTouch on the first wheel touch and never cleared. Wheel positions restored in code
	 * do not pass through onTouch, so they do not count as a change.
	 */
	private boolean isModify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlord_house_type);
		setTitle();
		initView();
		// Without a network, neither the type list nor the passed-in values are loaded, and the
		// done button later refuses with the same network message.
		if (CommonUtils.isNetWorkConnected(this)) {
			RequestXutilsType();
		} else {
			Toast.makeText(LandlordHouseTypeActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
		}
		// Fills the fixed wheels at once, so their items are already in place when getIntentData
		// later runs from the request callback and moves them.
		setWheelData();
	}

	private void setTitle() {
		showLeftButtonWithBackGround(R.mipmap.img_back, this);
		showTitleLine();
		setTitleStr("房源类型");
		showRightButtonWithText("完成", this);
	}

	/**
	 * Moves each wheel to match the value passed by the caller. A missing or empty extra leaves
	 * that wheel where it is.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		String strType = intent.getStringExtra("SEND_TYPE");
		String strSize = intent.getStringExtra("SEND_SIZE");
		String strLayout = intent.getStringExtra("SEND_LAYOUT");
		String strNeed = intent.getStringExtra("SEND_NEED");
		if (!StringUtils.isEmpty(strType)) {
			// There is no break, so if an id appears twice the last match wins. An id that is not
			// in the list leaves the type wheel unchanged.
			for (int i = 0; i < listID.size(); i++) {
				if (listID.get(i).equals(strType)) {
					wv_house_type.setSeletion(i);
				}
			}
		}
		// The area is split into digits from the right. For example, "85" has length 2, so square2
		// goes to 8, square3 goes to 5, and square1 keeps its current item. A string longer than
		// three characters matches no branch and is ignored.
		if (!StringUtils.isEmpty(strSize)) {
			int length = strSize.length();
			if (length == 1) {
				wv_house_square3.setSeletion(Integer.parseInt(strSize));
			}
			if (length == 2) {
				wv_house_square2.setSeletion(Integer.parseInt(strSize.substring(0, 1)));
				wv_house_square3.setSeletion(Integer.parseInt(strSize.substring(1, 2)));
			}
			if (length == 3) {
				wv_house_square1.setSeletion(Integer.parseInt(strSize.substring(0, 1)));
				wv_house_square2.setSeletion(Integer.parseInt(strSize.substring(1, 2)));
				wv_house_square3.setSeletion(Integer.parseInt(strSize.substring(2, 3)));
			}
		}
		// Expects five comma-separated indices in wheel order, as built by the done button. For
		// example, "2,1,1,1,0" puts layout1 at index 2 and the balcony wheel at index 0.
		if (!StringUtils.isEmpty(strLayout)) {
			List<String> list = new ArrayList<String>();
			list = CommonUtils.CommaSplite(strLayout);
			wv_house_layout1.setSeletion(Integer.parseInt(list.get(0)));
			wv_house_layout2.setSeletion(Integer.parseInt(list.get(1)));
			wv_house_layout3.setSeletion(Integer.parseInt(list.get(2)));
			wv_house_layout4.setSeletion(Integer.parseInt(list.get(3)));
			wv_house_layout5.setSeletion(Integer.parseInt(list.get(4)));
		}
		if (!StringUtils.isEmpty(strNeed)) {
			Log.i("jz", strNeed);
			wv_house_require.setSeletion(Integer.parseInt(strNeed));
		}
	}

	private void initView() {
		sv_parent = (ScrollView) findViewById(R.id.sv_parent);
		wv_house_type = (WheelScrollView) findViewById(R.id.wv_house_type);
		wv_house_square1 = (WheelScrollView) findViewById(R.id.wv_house_square1);
		wv_house_square2 = (WheelScrollView) findViewById(R.id.wv_house_square2);
		wv_house_square3 = (WheelScrollView) findViewById(R.id.wv_house_square3);
		wv_house_require = (WheelScrollView) findViewById(R.id.wv_house_require);
		wv_house_layout1 = (WheelScrollView) findViewById(R.id.wv_house_layout1);
		wv_house_layout2 = (WheelScrollView) findViewById(R.id.wv_house_layout2);
		wv_house_layout3 = (WheelScrollView) findViewById(R.id.wv_house_layout3);
		wv_house_layout4 = (WheelScrollView) findViewById(R.id.wv_house_layout4);
		wv_house_layout5 = (WheelScrollView) findViewById(R.id.wv_house_layout5);

		// The page and every wheel report to the same onTouch, which tells them apart by view id.
		sv_parent.setOnTouchListener(this);
		wv_house_type.setOnTouchListener(this);
		wv_house_square1.setOnTouchListener(this);
		wv_house_square2.setOnTouchListener(this);
		wv_house_square3.setOnTouchListener(this);
		wv_house_require.setOnTouchListener(this);
		wv_house_layout1.setOnTouchListener(this);
		wv_house_layout2.setOnTouchListener(this);
		wv_house_layout3.setOnTouchListener(this);
		wv_house_layout4.setOnTouchListener(this);
		wv_house_layout5.setOnTouchListener(this);
	}

	/**
	 * Each wheel gets offset 1 before its items, the same order that setWheelType later uses for
	 * the type wheel.
	 */
	private void setWheelData() {
		wv_house_square1.setOffset(1);
		wv_house_square2.setOffset(1);
		wv_house_square3.setOffset(1);
		wv_house_require.setOffset(1);
		wv_house_layout1.setOffset(1);
		wv_house_layout2.setOffset(1);
		wv_house_layout3.setOffset(1);
		wv_house_layout4.setOffset(1);
		wv_house_layout5.setOffset(1);

		wv_house_square1.setItems(Arrays.asList(houseSqreStrs));
		wv_house_square2.setItems(Arrays.asList(houseSqreStrs));
		wv_house_square3.setItems(Arrays.asList(houseSqreStrs));
		wv_house_layout1.setItems(Arrays.asList(houseLayout1));
		wv_house_layout2.setItems(Arrays.asList(houseLayout2));
		wv_house_layout3.setItems(Arrays.asList(houseLayout3));
		wv_house_layout4.setItems(Arrays.asList(houseLayout4));
		wv_house_layout5.setItems(Arrays.asList(houseLayout5));
		wv_house_require.setItems(Arrays.asList(houseRequireStrs));
	}

	private void setWheelType() {
		wv_house_type.setOffset(1);
		wv_house_type.setItems(listType);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.sv_parent:
			// A touch that starts on the page itself lets the page's parent intercept touches
			// again.
			findViewById(R.id.sv_parent).getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case R.id.wv_house_type:
		case R.id.wv_house_square1:
		case R.id.wv_house_square2:
		case R.id.wv_house_square3:
		case R.id.wv_house_layout1:
		case R.id.wv_house_layout2:
		case R.id.wv_house_layout3:
		case R.id.wv_house_layout4:
		case R.id.wv_house_layout5:
		case R.id.wv_house_require:
			// touching a wheel marks the form as changed and keeps the ScrollView from stealing the scroll
			isModify = true;
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;

		default:
			break;
		}
		// Returning false leaves the event to the view's own handling, so the wheels still scroll
		// after this bookkeeping.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			// Same confirm-or-leave flow as the back key in onKeyDown. An untouched form closes
			// without a dialog.
			if (!isModify) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("退出将无法保存，是否退出");
				builder.setPositiveButton("退出", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}

			break;
		case R.id.bt_right:
			// An empty id list means the type request never succeeded, so there is no type to
			// return.
			if (listID != null && listID.size() > 0) {
				// Both lists are read at the same wheel index, which pairs the id with its display
				// name.
				String strType = listID.get(wv_house_type.getSeletedIndex());
				String strTypeName = listType.get(wv_house_type.getSeletedIndex());
				Log.i("jz", strType);
				// The three digit wheels concatenate to text such as "085", which parses to 85.
				// All zeros gives 0, which the check below rejects.
				String strSize = wv_house_square1.getSeletedItem() + wv_house_square2.getSeletedItem()
						+ wv_house_square3.getSeletedItem();
				int intSize = Integer.parseInt(strSize);
				// Joins indices, not labels, in the form that getIntentData parses back.
				String strLayout = wv_house_layout1.getSeletedIndex() + "," + wv_house_layout2.getSeletedIndex() + ","
						+ wv_house_layout3.getSeletedIndex() + "," + wv_house_layout4.getSeletedIndex() + ","
						+ wv_house_layout5.getSeletedIndex();
				String strNeed = wv_house_require.getSeletedIndex() + "";

				// An area of zero is rejected with the same message as an empty type id, and the
				// activity stays open.
				if (StringUtils.isEmpty(strType) || intSize <= 0) {
					Toast.makeText(LandlordHouseTypeActivity.this, "房源类型和房源面积不能为空", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra(RETURN_TYPE, strType);
					intent.putExtra(RETURN_SIZE, intSize + "");
					intent.putExtra(RETURN_LAYOUT, strLayout);
					intent.putExtra(RETURN_NEED, strNeed);
					intent.putExtra(RETURN_TYPE_NAME, strTypeName);
					// Only this path sets a result. Every other way out finishes without calling
					// setResult here.
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				}
			} else {
				Toast.makeText(LandlordHouseTypeActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void RequestXutilsType() {
		UIUtils.dialogLoad(LandlordHouseTypeActivity.this, "数据加载中...");
		RequestParams params = new RequestParams("http://api.house-app.example/house/house/GetHouseType");
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Reports and restores only when the error did not arise inside one of this
				// callback's own methods. The restore skips the type wheel because listID is still
				// empty.
				if (!isOnCallback) {
					Toast.makeText(LandlordHouseTypeActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					getIntentData();
				}
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Always closes the loading dialog, including after an error or cancel. onCancelled
				// shows nothing more.
				UIUtils.closeDialog();
			}

			@Override
			public void onSuccess(String result) {
				UIUtils.closeDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Expects an "error" object holding returnCode and returnUserMessage. A
					// missing key throws and ends up in the catch below.
					int resCode = jsonObject.getJSONObject("error").getInt("returnCode");
					String resMsg = jsonObject.getJSONObject("error").getString("returnUserMessage");
					// A nonzero code shows the server's message and leaves both lists empty, so
					// the done button later shows the network message.
					if (resCode == 0) {
						JSONArray dataArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject json = dataArray.getJSONObject(i);
							listType.add(json.getString("type_name"));
							listID.add(json.getString("type_id"));
						}
						setWheelType();
						// Runs only after the type list has arrived, because restoring the type
						// wheel needs listID. If the request fails, onError restores every wheel
						// except the type wheel.
						getIntentData();
					} else {
						Toast.makeText(LandlordHouseTypeActivity.this, resMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Mirrors the left title button. An untouched form closes with the exit animation, and
			// the event is still passed to super.onKeyDown afterwards.
			if (!isModify) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("退出将无法保存，是否退出");
				builder.setPositiveButton("退出", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				// keep the activity open while the dialog asks
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
