/*
 * Lets the user pick a location filter for a city in two linked lists: categories on the left and
 * the names in the chosen category on the right. onCreate reads the previous selection and city
 * code from the starting Intent, then posts the city to the server. The success or error callback
 * calls initView, which binds both lists. The shared fields typeArrayList, hashMap,
 * detailArrayList, pos_type and pos_detail are read by the adapters on every redraw. Tapping a
 * name, or the clear button, ends the activity with result code 30002 and the selection in the
 * extras.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 精选 搜索 位置选择
 * 
 */
public class SearchPositionActivity extends BaseActivity {

	/**
	 * Category labels in display order; a label's index is the pos_type the caller gets back.
	 */
	ArrayList<String> typeArrayList = new ArrayList<>();
	/**
	 * Names currently shown in the right list; it is swapped for another hashMap entry whenever
	 * the category changes.
	 */
	ArrayList<String> detailArrayList = new ArrayList<>();

	/**
	 * Maps each category label to its names, keeping insertion order so it matches typeArrayList.
	 */
	private Map<String, ArrayList<String>> hashMap = new LinkedHashMap<String, ArrayList<String>>();

	private ListView lv_type;
	private ListView lv_detail;
	private TextView tv_nodata;

	/**
	 * Index of the highlighted category; it starts at the first one unless the caller passes
	 * another.
	 */
	private int pos_type = 0;
	/**
	 * Index of the highlighted name; -1 means none, so no right-hand row matches in MAdapter2.
	 */
	private int pos_detail = -1;
	private String cityCode ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_position);
		setTitle();
		// getBaseData must run after setContentView, because the request it starts ends in
		// initView, which looks up views in this layout.
		getBaseData();
	}

	private void setTitle() {
		showLeftButtonWithBackGround(R.mipmap.img_cancel, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		showTitleLine();
		// The clear button returns an empty position and the default indexes, so the caller can
		// drop its location filter.
		showRightButtonWithText("清空", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.putExtra("position", "");
				intent.putExtra("pos_type", "0");
				intent.putExtra("pos_detail", "-1");
				setResult(30002, intent);
				finish();
			}
		});
	}

	private void getBaseData() {
		// These extras let a caller reopen the screen with the indexes it got back from an earlier
		// pick, so the same rows are highlighted again.
		pos_type = getIntent().getIntExtra("pos_type", 0);
		pos_detail = getIntent().getIntExtra("pos_detail", -1);
		cityCode = getIntent().getStringExtra("cityCode");
		getAreaOfCity(cityCode);
	}

	/**
	 * Runs from both request callbacks. When typeArrayList is not empty, every lookup assumes
	 * pos_type is a valid index into it.
	 */
	private void initView() {
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		lv_type = (ListView) findViewById(R.id.lv_type);
		lv_type.setAdapter(new MAdapter1());

		lv_detail = (ListView) findViewById(R.id.lv_detail);
		// On the error path no categories were loaded, so an empty list is used and nodata shows
		// the empty label; otherwise, with pos_type 1, the right list gets the names stored under
		// the second label.
		detailArrayList = typeArrayList.isEmpty() ? new ArrayList<String>() : hashMap.get(typeArrayList.get(pos_type));
		// nodata must run after detailArrayList is assigned, since it checks that list's size.
		nodata();
		lv_detail.setAdapter(new MAdapter2());

		lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Recolours the category rows by hand so the tapped one is highlighted at once,
				// without waiting for the adapter to redraw.
				for (int i = 0; i < parent.getCount(); i++) {
					LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i);// 获得子item的layout
					TextView t = (TextView) linearLayout.getChildAt(0);// 取layout中的第一个控件
					if (position == i) {
						t.setBackgroundColor(0xffd3d3d3);
						t.setTextColor(0xffffffff);
					} else {
						t.setBackgroundColor(0xffffffff);
						t.setTextColor(0xff000000);
					}
				}
				
				pos_type = position;
				// A new category has no chosen name yet, so pos_detail is reset and no row in the
				// new right list is highlighted.
				pos_detail = -1;
				detailArrayList = hashMap.get(typeArrayList.get(pos_type));
				nodata();
				// A fresh adapter is set so the right list rebinds against the newly assigned
				// detailArrayList.
				lv_detail.setAdapter(new MAdapter2());

			}
		});

		lv_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Returns the tapped name together with both indexes, so the caller can send
					// them back in later to restore this selection.
					pos_detail = position;
					Intent intent =new Intent();
					intent.putExtra("position", detailArrayList.get(position));
					intent.putExtra("pos_type", pos_type);
					intent.putExtra("pos_detail", pos_detail);
					setResult(30002, intent);
					finish();
				
			}
		});
		// Scrolls both lists to the restored selection so it is in view when the screen opens.
		lv_type.setSelection(pos_type);
		lv_detail.setSelection(pos_detail);
	}

	/**
	 * Shows the empty label when the current category has no names and hides it otherwise.
	 */
	private void nodata() {
		if (detailArrayList.size() < 1) {
			tv_nodata.setVisibility(View.VISIBLE);
		} else {
			tv_nodata.setVisibility(View.GONE);
		}
	}

	private void getAreaOfCity(String cityCode) {
		// The loading dialog stays up until onFinished closes it.
		UIUtils.dialogLoad(this, "");
		RequestParams params = new RequestParams("http://api.travel.example/house/house/getAll");
		params.addBodyParameter("city", cityCode);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Log.e("taggg", "数据 - onCancelled");

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Log.e("taggg", "数据 - onError");
				Toast.makeText(SearchPositionActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
				// initView still runs after an error, so the screen shows empty lists and the
				// empty label instead of unbound lists.
				initView();
			}

			@Override
			public void onFinished() {
				Log.e("taggg", "数据 - onFinished");
				UIUtils.closeDialog();
			}

			@Override
			public void onSuccess(String arg0) {
				Log.e("taggg", "数据 - onSuccess");
				Log.e("taggg==", "数据 - " + arg0);

				try {
					JSONObject jsonObject = new JSONObject(arg0);
					// The lists are built only when the nested returnCode is 0 and data is not
					// empty; otherwise nothing is bound and the lists stay empty.
					if (jsonObject.getJSONObject("error").getInt("returnCode") == 0) {
						if (!StringUtils.isEmpty(jsonObject.getString("data"))) {

							// The three labels are added in the same order as the hashMap entries
							// below, so index 0 finds the landmark names, 1 the spot names and 2
							// the area names.
							typeArrayList.add("地标");
							typeArrayList.add("景点");
							typeArrayList.add("区域");
							ArrayList<String> list1 = new ArrayList<String>();
							ArrayList<String> list2 = new ArrayList<String>();
							ArrayList<String> list3 = new ArrayList<String>();
							// Each array is read only when its field is not empty; a missing field
							// makes getString throw, and the catch below ends parsing without
							// calling initView.
							if (!StringUtils.isEmpty(jsonObject.getJSONObject("data").getString("landmark"))) {
								JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("landmark");
								for (int i = 0; i < jsonArray.length(); i++) {
									list1.add(jsonObject.getJSONObject("data").getJSONArray("landmark").getJSONObject(i)
											.getString("land_name"));
								}

							}

							if (!StringUtils.isEmpty(jsonObject.getJSONObject("data").getString("spot"))) {
								JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("spot");
								for (int i = 0; i < jsonArray.length(); i++) {
									list2.add(jsonObject.getJSONObject("data").getJSONArray("spot").getJSONObject(i)
											.getString("spot_name"));
								}

							}

							if (!StringUtils.isEmpty(jsonObject.getJSONObject("data").getString("area"))) {
								JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("area");
								for (int i = 0; i < jsonArray.length(); i++) {
									list3.add(jsonObject.getJSONObject("data").getJSONArray("area").getJSONObject(i)
											.getString("area_name"));
									LogUtil.logE("===" + list3.get(i));
								}

							}
							// Every category gets a list, even an empty one, so the lookups in
							// initView never return null for these labels.
							hashMap.put("地标", list1);
							hashMap.put("景点", list2);
							hashMap.put("区域", list3);
							initView();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("taggg", "数据异常");
				}

			}
		});
	}

	class MAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per category label.
			return typeArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// Rows are reused: a recycled convertView keeps its ViewHolder in the tag, so
			// findViewById runs only once per inflated row.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// 获得容器
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.item_search_position, null);
				// 初始化组件

				viewHolder.textView = (TextView) convertView.findViewById(R.id.text);

				// 给View添加一个格外的数据
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			// Only the row at pos_type gets the highlight colours; every other row is reset,
			// because a reused row may still carry the highlight from an earlier position.
			if (position != pos_type) {
				viewHolder.textView.setBackgroundColor(0xffffffff);
				viewHolder.textView.setTextColor(0xff505050);
				viewHolder.textView.setText(typeArrayList.get(position));
			} else {
				viewHolder.textView.setBackgroundColor(0xffd3d3d3);
				viewHolder.textView.setTextColor(0xffffffff);
				viewHolder.textView.setText(typeArrayList.get(position));
				
			}

			return convertView;
		}

	}

	class MAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return detailArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Unlike MAdapter1, this adapter inflates a new row on every call and ignores
			// convertView.
			ViewHolder viewHolder = new ViewHolder();

			// 获得容器
			convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_search_position, null);
			// 初始化组件

			viewHolder.textView = (TextView) convertView.findViewById(R.id.text);

			// The row at pos_detail is highlighted; with pos_detail at -1 no row matches.
			if (position != pos_detail) {
				viewHolder.textView.setBackgroundColor(0xffffffff);
				viewHolder.textView.setTextColor(0xff505050);
				viewHolder.textView.setText(detailArrayList.get(position));
			} else {
				viewHolder.textView.setBackgroundColor(0xffd3d3d3);
				viewHolder.textView.setTextColor(0xffffffff);
				viewHolder.textView.setText(detailArrayList.get(position));
			}

			return convertView;
		}

	}

	/**
	 * Caches the row's text view so MAdapter1 can skip the lookup when it reuses a row.
	 */
	class ViewHolder {
		public TextView textView;

	}

}
