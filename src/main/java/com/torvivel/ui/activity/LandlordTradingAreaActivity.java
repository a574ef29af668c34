/*
 * Lets the user pick one nearby scenic spot, business area and landmark for an address and hands
 * the picks back to the calling screen. The calling intent supplies the address fields and any
 * preselected ids. A POST with the city code loads three arrays, which are parsed into parallel
 * name and id lists per category, plus the preselected row index per category. The left list sets
 * the category through flag, and the right list shows that category's names and records a pick.
 * Tapping the address opens LandlordAddressActivity, whose reply resets all picks and reloads; the
 * right title button returns everything with RESULT_OK.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.torvivel.ui.view.CustomDialog;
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

public class LandlordTradingAreaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

	private TextView				tv_address;
	private ListView				list_type, list_detail;

	/**
	 * Category labels for the left list; their order (0, 1, 2) must match the flag values and the
	 * PLACE, TRADING, LANDMARK branches in onItemClick.
	 */
	private List<String>			typeArrayList		= new ArrayList<String>();
	/**
	 * Backing list of the right-hand adapter. It is pointed at one of the nameMap lists rather
	 * than copied, and it is replaced with an empty list whenever that would be null, because
	 * MAdapter2.getCount reads it directly.
	 */
	private List<String>			detailArrayList		= new ArrayList<String>();

	/**
	 * nameMap and idMap hold parallel lists per category key: index i in both lists describes the
	 * same item. posMap holds the highlighted row index per category, and a missing key means no
	 * highlight.
	 */
	private Map<String, List<String>>	nameMap				= new HashMap<String, List<String>>();
	private Map<String, List<String>>	idMap				= new HashMap<String, List<String>>();
	private Map<String, Integer>					posMap				= new HashMap<String, Integer>();

	/**
	 * Address fields from the calling intent or from LandlordAddressActivity; this screen only
	 * passes them on, in both directions.
	 */
	private String							getProvince			= "", getCity = "", getArea = "", getLat = "", getLon = "", getAddress = "", getCityCode = "", getArea_Name = "", getZhou = "", getGuo = "", getIsHaiwai = "";

	private MAdapter1						typeAdapter			= new MAdapter1();
	private MAdapter2						detailAdapter		= new MAdapter2();

	/**
	 * Category shown in the right list: 0 spot, 1 business area, 2 landmark.
	 */
	private int								flag				= 0;

	/**
	 * Selected ids per category. They start from the intent and are compared with each parsed id
	 * so the matching row is preselected.
	 */
	private String							sendPlace			= "", sendTrading = "", sendLand = "";
	/**
	 * Set only when a row in the right list is clicked.
	 */
	private String								sendPlaceName		= "", sendTradingName = "", sendLandName = "";

	/**
	 * Becomes true after a new address or a pick; back then asks for confirmation instead of
	 * leaving at once.
	 */
	private boolean							isModify			= false;
	private static final String	PLACE				= "PLACE";
	private static final String	TRADING				= "TRADING";
	private static final String	LANDMARK			= "LANDMARK";
	private static final String	ID					= "ID";
	private static final String	NAME				= "NAME";

	// 请求地址
	public static final int		REQUEST_ADDRESS		= 0x00;

	// 发送字段
	public static final String	SEND_ADDRESS		= "SEND_ADDRESS", SEND_PROVINCE = "RETURN_PROVINCE", SEND_CITY = "RETURN_CITY", SEND_AREA = "RETURN_AREA", SEND_LAT = "RETURN_LAT", SEND_LON = "RETURN_LON";
	public static final String	SEND_CITYCODE		= "SEND_CITYCODE", SEND_AREA_NAME = "SEND_AREA_NAME", SEND_ZHOU = "SEND_ZHOU", SEND_COUNTRY = "SEND_COUNTRY", SEND_ISHAIWAI = "SEND_TYPE_NAME";

	// 回传字段
	public static final String	RETURN_ADDRESS		= "RETURN_ADDRESS", RETURN_PROVINCE = "RETURN_PROVINCE", RETURN_CITY = "RETURN_CITY", RETURN_AREA = "RETURN_AREA", RETURN_LAT = "RETURN_LAT", RETURN_LON = "RETURN_LON";
	public static final String	RETURN_CITYCODE		= "RETURN_CITYCODE", RETURN_AREA_NAME = "RETURN_AREA_NAME", RETURN_ZHOU = "RETURN_ZHOU", RETURN_COUNTRY = "RETURN_COUNTRY", RETURN_ISHAIWAI = "RETURN_ISHAIWAI";
	public static final String	RETURN_SPOT			= "RETURN_SPOT", RETURN_BUSINESS = "RETURN_BUSINESS", RETURN_LANDMARK = "RETURN_LANDMARK";
	public static final String	RETURN_SPOT_NAME	= "RETURN_SPOT_NAME", RETURN_BUSINESS_NAME = "RETURN_BUSINESS_NAME", RETURN_LANDMARK_NAME = "RETURN_LANDMARK_NAME";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initView must run before getIntentData, which writes tv_address and may start the
		// request whose callback refreshes the adapters.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlord_trading_area);
		setTitle();
		initView();
		initValue();
		getIntentData();
	}

	private void setTitle()
	{
		showLeftButtonWithBackGround(R.mipmap.img_back, this);
		showTitleLine();
		setTitleStr("周边商圈");
		showRightButtonWithText("完成", this);
	}

	private void initView()
	{
		list_type = (ListView) findViewById(R.id.list_type);
		list_detail = (ListView) findViewById(R.id.list_detail);
		tv_address = (TextView) findViewById(R.id.tv_address);
		list_type.setAdapter(typeAdapter);
		list_detail.setAdapter(detailAdapter);
		list_type.setOnItemClickListener(this);
		list_detail.setOnItemClickListener(this);
		tv_address.setOnClickListener(this);
	}

	/**
	 * The request runs only when both city and address are non-empty, but its body carries the
	 * city code, not the city.
	 */
	private void getIntentData()
	{
		Intent intent = getIntent();
		getProvince = intent.getStringExtra(SEND_PROVINCE);
		getCity = intent.getStringExtra(SEND_CITY);
		getArea = intent.getStringExtra(SEND_AREA);
		getAddress = intent.getStringExtra(SEND_ADDRESS);
		getLat = intent.getStringExtra(SEND_LAT);
		getLon = intent.getStringExtra(SEND_LON);
		getCityCode = intent.getStringExtra(SEND_CITYCODE);

		sendPlace = intent.getStringExtra("SEND_SPOT");
		sendTrading = intent.getStringExtra("SEND_BUSINESS_CENTER");
		sendLand = intent.getStringExtra("SEND_LANDMARK");

		getArea_Name = intent.getStringExtra(SEND_AREA_NAME);
		getZhou = intent.getStringExtra(SEND_ZHOU);
		getGuo = intent.getStringExtra(SEND_COUNTRY);
		getIsHaiwai = intent.getStringExtra("SEND_ISHAIWAI");

		if (!StringUtils.isEmpty(getCity) && !StringUtils.isEmpty(getAddress))
		{
			tv_address.setText(getAddress);
			RequestXutilsTrading();
		}
		else
		{
			Toast.makeText(this, "请设置城市！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Added in the same order the flag values expect: index 0 spot, 1 business area, 2 landmark.
	 */
	private void initValue()
	{
		typeArrayList.add("景点");
		typeArrayList.add("商圈");
		typeArrayList.add("地标");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_address:
				// Passes the current address fields so the address screen opens with them; its
				// reply comes back to onActivityResult.
				Intent addressIntent = new Intent(this, LandlordAddressActivity.class);
				addressIntent.putExtra(SEND_ADDRESS, getAddress);
				addressIntent.putExtra(SEND_PROVINCE, getProvince);
				addressIntent.putExtra(SEND_CITY, getCity);
				addressIntent.putExtra(SEND_AREA, getArea);
				addressIntent.putExtra(SEND_LON, getLon);
				addressIntent.putExtra(SEND_LAT, getLat);
				addressIntent.putExtra(SEND_CITYCODE, getCityCode);
				addressIntent.putExtra(SEND_AREA_NAME, getArea_Name);
				addressIntent.putExtra(SEND_COUNTRY, getGuo);
				addressIntent.putExtra(SEND_ZHOU, getZhou);
				addressIntent.putExtra(SEND_ISHAIWAI, getIsHaiwai);
				this.startActivityForResult(addressIntent, REQUEST_ADDRESS);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.bt_left:
				// Without changes it exits at once; the break inside this branch skips the
				// confirmation dialog below.
				if (!isModify)
				{
					finish();
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					break;
				}
				// 有修改时确认是否放弃退出
				final CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("退出将无法保存，是否退出");
				builder.setPositiveButton("退出", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				builder.create().show();
				break;
			case R.id.bt_right:

				// Returns the picked ids and names together with the address fields, which may
				// have been replaced on this screen.
				Intent intent = new Intent();
				intent.putExtra(RETURN_SPOT, sendPlace);
				intent.putExtra(RETURN_BUSINESS, sendTrading);
				intent.putExtra(RETURN_LANDMARK, sendLand);

				intent.putExtra(RETURN_SPOT_NAME, sendPlaceName);
				intent.putExtra(RETURN_BUSINESS_NAME, sendTradingName);
				intent.putExtra(RETURN_LANDMARK_NAME, sendLandName);

				intent.putExtra(RETURN_ADDRESS, getAddress);
				intent.putExtra(RETURN_PROVINCE, getProvince);
				intent.putExtra(RETURN_CITY, getCity);
				intent.putExtra(RETURN_AREA, getArea);
				intent.putExtra(RETURN_LON, getLon);
				intent.putExtra(RETURN_LAT, getLat);
				intent.putExtra(RETURN_CITYCODE, getCityCode);
				intent.putExtra(RETURN_AREA_NAME, getArea_Name);
				intent.putExtra(RETURN_ZHOU, getZhou);
				intent.putExtra(RETURN_COUNTRY, getGuo);
				intent.putExtra(RETURN_ISHAIWAI, getIsHaiwai);
				this.setResult(RESULT_OK, intent);
				this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data)
	{
		super.onActivityResult(reqCode, resultCode, data);
		// Any RESULT_OK reply is taken as a new address; REQUEST_ADDRESS is the only request
		// started here.
		if (resultCode == RESULT_OK)
		{
			isModify = true;
			getAddress = data.getStringExtra(RETURN_ADDRESS);
			getProvince = data.getStringExtra(RETURN_PROVINCE);
			getCity = data.getStringExtra(RETURN_CITY);
			getArea = data.getStringExtra(RETURN_AREA);
			getLat = data.getStringExtra(RETURN_LAT);
			getLon = data.getStringExtra(RETURN_LON);
			getCityCode = data.getStringExtra(RETURN_CITYCODE);
			getArea_Name = data.getStringExtra(RETURN_AREA_NAME);

			getGuo = data.getStringExtra("RETURN_GUO");
			getZhou = data.getStringExtra(RETURN_ZHOU);
			getIsHaiwai = data.getStringExtra(RETURN_ISHAIWAI);

			if (!StringUtils.isEmpty(getCity) && !StringUtils.isEmpty(getAddress))
			{
				tv_address.setText(getAddress);

				// Old picks belong to the previous location, so the lists, maps, ids and names are
				// all emptied before reloading. The right list stays empty until the new response
				// arrives.
				detailArrayList.clear();
				nameMap.clear();
				idMap.clear();
				posMap.clear();

				sendLand = "";
				sendPlace = "";
				sendTrading = "";

				sendLandName = "";
				sendPlaceName = "";
				sendTradingName = "";

				// The reply opens the first tab (景点) again.
				flag = 0;
				typeAdapter.notifyDataSetChanged();
				// Redraws the right list from the now-empty detailArrayList so no stale rows stay
				// visible.
				detailAdapter.setNotify();
				RequestXutilsTrading();
			}
			else
			{
				Toast.makeText(this, "请设置城市！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 解析地标数据 */
	private void XutilsLandMark(JSONArray arr)
	{
		// Appends each landmark's name and id at the same index and records the index whose id
		// equals sendLand. Example: ids "7","9" with sendLand "9" give a LANDMARK position of 1. A
		// JSONException leaves the LANDMARK lists unset, because they are stored only after the
		// loop.
		try
		{
			List<String> listName = new ArrayList<String>();
			List<String> listId = new ArrayList<String>();
			for (int i = 0; i < arr.length(); i++)
			{
				JSONObject jsonArr = arr.getJSONObject(i);
				listName.add(jsonArr.getString("land_name"));
				listId.add(jsonArr.getString("land_id"));
				if (jsonArr.getString("land_id").equals(sendLand))
				{
					posMap.put(LANDMARK, i);
				}
			}

			nameMap.put(LANDMARK, listName);
			idMap.put(LANDMARK, listId);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	/** 解析景点数据 */
	private void XutilsSpot(JSONArray arr)
	{
		// Parses spots the same way and also fills the right list with them, preselecting the
		// matched row, since the spot tab is the one shown first.
		try
		{
			List<String> listName = new ArrayList<String>();
			List<String> listId = new ArrayList<String>();
			for (int i = 0; i < arr.length(); i++)
			{
				JSONObject jsonArr = arr.getJSONObject(i);
				listName.add(jsonArr.getString("spot_name"));
				listId.add(jsonArr.getString("spot_id"));
				if (jsonArr.getString("spot_id").equals(sendPlace))
				{
					posMap.put(PLACE, i);
				}
			}
			nameMap.put(PLACE, listName);
			idMap.put(PLACE, listId);

			// From here detailArrayList and the PLACE entry in nameMap are the same list object.
			detailArrayList = nameMap.get(PLACE);

			if (detailArrayList != null && detailArrayList.size() > 0)
			{
				detailAdapter.setNotify();
				// posMap.get returns null when no id matched, so it is mapped to -1 before
				// unboxing.
				int in = posMap.get(PLACE) == null ? -1 : posMap.get(PLACE);
				detailAdapter.setFlag(in);
			}
			else
			{
				detailArrayList = new ArrayList<String>();
				detailAdapter.setNotify();
			}

		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	/** 解析商圈数据 */
	private void XutilsBusiness(JSONArray arr)
	{
		try
		{
			// Parses business areas without touching the display; they are shown only when the
			// category is selected in the left list.
			List<String> listName = new ArrayList<String>();
			List<String> listId = new ArrayList<String>();
			for (int i = 0; i < arr.length(); i++)
			{
				JSONObject jsonArr = arr.getJSONObject(i);
				listName.add(jsonArr.getString("business_center_name"));
				listId.add(jsonArr.getString("business_center_id"));
				if (jsonArr.getString("business_center_id").equals(sendTrading))
				{
					posMap.put(TRADING, i);
				}
			}
			nameMap.put(TRADING, listName);
			idMap.put(TRADING, listId);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

	}

	/** 周边现实网络请求 */
	private void RequestXutilsTrading()
	{
		// The loading dialog opened here is closed by onFinished, and again by onError and
		// onSuccess.
		UIUtils.dialogLoad(this, "数据加载中...");
		RequestParams params = new RequestParams("http://api.travel.example/house/house/getinfo");
		params.addBodyParameter("city", getCityCode);
		x.http().post(params, new Callback.CommonCallback<String>()
		{
			@Override
			public void onFinished()
			{
				UIUtils.closeDialog();
			}

			@Override
			public void onCancelled(CancelledException arg0)
			{
			}

			@Override
			public void onError(Throwable arg0, boolean arg1)
			{
				UIUtils.closeDialog();
			}

			@Override
			public void onSuccess(String result)
			{
				UIUtils.closeDialog();
				try
				{

					JSONObject jsonObject = new JSONObject(result);
					// The "error" object reports the outcome: returnCode 0 means success; any
					// other code shows returnUserMessage as a toast.
					int resCode = jsonObject.getJSONObject("error").getInt("returnCode");
					String resMsg = jsonObject.getJSONObject("error").getString("returnUserMessage");
					if (resCode == 0)
					{
						// If any of the three arrays is missing, getJSONArray throws before any
						// parsing, so none of the categories are filled.
						JSONArray arrLand = jsonObject.getJSONObject("data").getJSONArray("landmark");
						JSONArray arrSpot = jsonObject.getJSONObject("data").getJSONArray("spot");
						JSONArray arrBusi = jsonObject.getJSONObject("data").getJSONArray("business");

						// Spots are parsed last because that step refreshes the right list, after
						// the business and landmark entries are already stored.
						XutilsBusiness(arrBusi);
						XutilsLandMark(arrLand);
						XutilsSpot(arrSpot);
					}
					else
					{
						Toast.makeText(LandlordTradingAreaActivity.this, resMsg, Toast.LENGTH_SHORT).show();
					}

				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch (parent.getId())
		{
			case R.id.list_type:
				// The highlight is painted straight onto the row views, not through the adapter,
				// so any later typeAdapter refresh (as after an address change) brings back
				// MAdapter1's default colours.
				for (int i = 0; i < parent.getCount(); i++)
				{
					TextView t = (TextView) ((LinearLayout) parent.getChildAt(i)).getChildAt(0);
					if (position == i)
					{
						t.setBackgroundColor(Color.rgb(211, 211, 211));
						t.setTextColor(Color.WHITE);
					}
					else
					{
						t.setBackgroundColor(Color.WHITE);
						t.setTextColor(Color.BLACK);
					}
				}

				// Remembered so that clicks in the right list know which category's id and name
				// lists to read.
				flag = position;

				int pos = -1;
				if (position == 0)
				{
					detailArrayList = nameMap.get(PLACE);
					pos = posMap.get(PLACE) == null ? -1 : posMap.get(PLACE);

				}
				else if (position == 1)
				{
					detailArrayList = nameMap.get(TRADING);
					pos = posMap.get(TRADING) == null ? -1 : posMap.get(TRADING);
				}
				else if (position == 2)
				{
					detailArrayList = nameMap.get(LANDMARK);
					pos = posMap.get(LANDMARK) == null ? -1 : posMap.get(LANDMARK);
				}

				// A missing or empty category gets a fresh empty list so the adapter count is 0.
				// setFlag is skipped then, which does not matter because no rows are drawn.
				if (detailArrayList != null && detailArrayList.size() > 0)
				{
					detailAdapter.setFlag(pos);
					detailAdapter.setNotify();
				}
				else
				{
					detailArrayList = new ArrayList<String>();
					detailAdapter.setNotify();
				}

				break;
			case R.id.list_detail:
				int posIndex = -1;
				// The id and name come from the same index of the parallel lists. Example: flag 1
				// and position 2 set sendTrading to the third business id. posMap is updated so
				// the row is highlighted again when the user returns to this category.
				if (flag == 0)
				{
					isModify = true;
					sendPlace = idMap.get(PLACE).get(position);
					sendPlaceName = nameMap.get(PLACE).get(position);
					posMap.put(PLACE, position);

					detailArrayList = nameMap.get(PLACE);
					posIndex = posMap.get(PLACE) == null ? -1 : posMap.get(PLACE);
				}
				else if (flag == 1)
				{
					isModify = true;
					sendTrading = idMap.get(TRADING).get(position);
					sendTradingName = nameMap.get(TRADING).get(position);
					posMap.put(TRADING, position);

					detailArrayList = nameMap.get(TRADING);
					posIndex = posMap.get(TRADING) == null ? -1 : posMap.get(TRADING);
				}
				else if (flag == 2)
				{
					isModify = true;
					sendLand = idMap.get(LANDMARK).get(position);
					sendLandName = nameMap.get(LANDMARK).get(position);
					posMap.put(LANDMARK, position);

					detailArrayList = nameMap.get(LANDMARK);
					posIndex = posMap.get(LANDMARK) == null ? -1 : posMap.get(LANDMARK);
				}

				if (detailArrayList != null && detailArrayList.size() > 0)
				{
					detailAdapter.setFlag(posIndex);
					detailAdapter.setNotify();
				}
				else
				{
					detailArrayList = new ArrayList<String>();
					detailAdapter.setNotify();
				}
				break;
		}
	}

	/**
	 * 一级列表显示标签头部
	 */
	class MAdapter1 extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return typeArrayList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return typeArrayList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Every row is drawn with a white background and grey text; only onItemClick makes the
			// selection visible.
			ViewHolder viewHolder;
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_search_position, null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.textView.setBackgroundColor(Color.WHITE);
			viewHolder.textView.setTextColor(Color.rgb(80, 80, 80));

			viewHolder.textView.setText(typeArrayList.get(position));

			return convertView;
		}
	}

	/**
	 * 二级列表
	 */
	class MAdapter2 extends BaseAdapter
	{
		/**
		 * Index of the highlighted row in the current category; -1 means none.
		 */
		private int		pos	= -1;

		public void setFlag(int pos)
		{
			this.pos = pos;
		}

		public void setNotify()
		{
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			// Reads the field at call time, so pointing detailArrayList at another list and then
			// notifying switches the content.
			return detailArrayList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return detailArrayList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_search_position, null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Log.i("jz", "" + pos);
			// With pos 1, row 1 gets a grey background and white text, and every other row is
			// white with black text. With -1, all rows are white.
			if (pos != -1)
			{
				if (position != pos)
				{
					viewHolder.textView.setBackgroundColor(Color.WHITE);
					viewHolder.textView.setTextColor(Color.BLACK);
					viewHolder.textView.setText(detailArrayList.get(position));
				}
				else
				{
					viewHolder.textView.setBackgroundColor(Color.rgb(211, 211, 211));
					viewHolder.textView.setTextColor(Color.WHITE);
					viewHolder.textView.setText(detailArrayList.get(position));
				}
			}
			else
			{
				viewHolder.textView.setBackgroundColor(Color.WHITE);
				viewHolder.textView.setTextColor(Color.BLACK);
				viewHolder.textView.setText(detailArrayList.get(position));
			}

			return convertView;
		}
	}

	/**
	 * Stored with setTag on each inflated row so recycled rows reuse the TextView without another
	 * findViewById.
	 */
	class ViewHolder
	{
		public TextView	textView;
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back works like the left title button: with unsaved changes it asks before finishing.
        // Returning true consumes the key, so the default handling does not finish the screen
        // behind the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (!isModify)
    		{
    			finish();
    			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    		}
    		else
    		{
    			// 有修改时确认是否放弃退出
    			final CustomDialog.Builder builder = new CustomDialog.Builder(this);
    			builder.setMessage("退出将无法保存，是否退出");
    			builder.setPositiveButton("退出", new DialogInterface.OnClickListener()
    			{
    				public void onClick(DialogInterface dialog, int which)
    				{
    					finish();
    					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    				}
    			});
    			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
    			{
    				public void onClick(DialogInterface dialog, int which)
    				{
    					dialog.dismiss();
    				}
    			});
    			builder.create().show();
    		}
    		return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
