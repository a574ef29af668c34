/*
 * Runs a house search list screen. One shared ParameterSearchCondition collects the city, dates,
 * position, filters and sort order, and every change to it goes through RequestSearch, which
 * either clears or appends the result list. The city comes first from the launching intent, or
 * from the stored location when a house type is given. Later it can change through the
 * recommended-city grids or through results returned to onActivityResult. Four header tabs each
 * toggle a popup built by SearchConditionPopupUtils; chosen values come back through the
 * OnSearchCondition callbacks, which copy them into the condition and search again from page 0.
 */
package com.torvivel.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangoApi;
import com.torvivel.entity.ParameterSearchCondition;
import com.torvivel.entity.SearchHouses;
import com.torvivel.ui.adapter.SearchListAdapter;
import com.torvivel.ui.mInterface.OnSearchCondition;
import com.torvivel.ui.view.TagGridView;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.CommonUtils;
import com.torvivel.utils.DateUtils;
import com.torvivel.util.SearchConditionPopupUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;
import com.torvivel.ui.activity.house.HouseSearchHouseMapActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房源搜索列表页面
 */
public class SearchMainActivity extends BaseActivity implements View.OnClickListener, OnSearchCondition {

	private TextView tv_title;
	private LinearLayout lin_title;
	private ScrollView sv_layout;
	private Button bt_right;

	private LinearLayout lin_calendar_time, lin_position_area, lin_sort_more, lin_recommend;
	private ImageView img_calendar_time, img_position_area, img_sort_more, img_recommend;
	private TextView tv_calendar_time, tv_position_area, tv_sort_more, tv_recommend;

	/**
	 * Each popup stays null until its tab is first tapped. After that the same instance is reused
	 * and only shown or dismissed, except the recommend popup, which is rebuilt each time it
	 * opens.
	 */
	private PopupWindow popSearchCalendar, popSearchPosition, popSearchSortMore, popSearchRecommend;

	private XListView list_search;

	private TagGridView grid_home_city, grid_overseas_city;

	/**
	 * Created on the first response that yields at least one house, then given new data through
	 * setData, so the list keeps one adapter across searches.
	 */
	private SearchListAdapter searchListAdapter;

	private String uid;

	private String nowLat;//sharedPreference保存的位置
	private String nowLon;

	private String citycodeLocation;
	private String cityareacodeLocation;
	private String citynameLocation;
	private String areacodeLocation;

	/**
	 * Only the value "1" adds the stored coordinates and a radius of "2000" to the condition; any
	 * other value, including null, leaves position out.
	 */
	private String nearbyOk = "";//是否搜索当前经纬度附近

	/**
	 * When true, the map button is hidden and the area code is not trimmed to city level.
	 */
	private boolean isHaiwai = false;//是否海外城市

	private String cityName = "";//城市名
	private String cityCode = "";//城市code
	private String cityAreaCode = "";//城市的行政区域code
	private String areaName;//区域名
	private String areaCode;//区域code

	private String typeString = "";//类型

	/**
	 * Index of the sort option last reported through setRecommend, handed back to the recommend
	 * popup each time it is rebuilt.
	 */
	private int recommendPosition = 0;

	/**
	 * Shared by every search. Each callback changes only its own fields, so filters set in one
	 * popup survive changes made in another.
	 */
	private ParameterSearchCondition condition = new ParameterSearchCondition();
	private ArrayList<SearchHouses> searchHouses = new ArrayList<SearchHouses>();

	/**
	 * page is the page sent with the next request and num is the page size. For example, a first
	 * search returning 10 houses moves page to 1 and keeps load-more on; a following response of 4
	 * houses moves it to 2 and switches load-more off.
	 */
	private int page = 0;
	private int num = 10;

	/**
	 * The three home arrays are parallel and indexed by the grid position the user taps, so they
	 * must keep the same length and order; the same holds for the three overseas arrays.
	 */
	private String[] homeNames = new String[]{"沈阳", "大连", "北京", "哈尔滨"};
	private String[] homeCodes = new String[]{"024", "0411", "010", "0451"};
	private String[] homeAreaCodes = new String[]{"210100", "210200", "110000", "230100"};

	private String[] overSeaNames = new String[]{"东京", "大阪", "京都", "札幌", "冲绳", "曼谷", "清迈", "芭提雅", "苏梅岛", "普吉岛"};
	private String[] overSeaCodes = new String[]{"1011", "1200", "1013", "1014", "1015", "1016", "1017", "1018", "1019", "1020"};
	private String[] overSeaAreaCodes = new String[]{"", "", "", "", "", "", "", "", "", ""};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchmain);

		initView();
		setTitle();

		getIntentData();
	}

	private void initView() {
		// The login uid defaults to "0". The stored coordinates and location city feed nearby
		// searches and the house-type override in getIntentData.
		uid = TangoApplication.preferences.getString("Member_Login_Uid", "0");
		nowLat = TangoApplication.preferences.getString("latitude", "");
		nowLon = TangoApplication.preferences.getString("longitude", "");

		citycodeLocation = TangoApplication.preferences.getString("citycode", "");
		citynameLocation = TangoApplication.preferences.getString("city", "");
		areacodeLocation = TangoApplication.preferences.getString("areacode", "");

		// Derives a city-level area code from the stored one. If CommonUtils.isMunicipality
		// accepts the city code, the first three characters are kept and padded with "000"
		// ("110105" becomes "110000"); otherwise four are kept plus "00" ("210203" becomes
		// "210200"). If either stored value is empty, cityareacodeLocation stays null.
		if (!StringUtils.isEmpty(citycodeLocation) && !StringUtils.isEmpty(areacodeLocation)) {
			if (CommonUtils.isMunicipality(citycodeLocation)) {
				cityareacodeLocation = areacodeLocation.substring(0, 3) + "000";
			} else {
				cityareacodeLocation = areacodeLocation.substring(0, 4) + "00";
			}
		}

		lin_title = (LinearLayout) findViewById(R.id.lin_title);
		bt_right = (Button) findViewById(R.id.bt_right);

		lin_calendar_time = (LinearLayout) findViewById(R.id.lin_calendar_time);
		lin_position_area = (LinearLayout) findViewById(R.id.lin_position_area);
		lin_sort_more = (LinearLayout) findViewById(R.id.lin_sort_more);
		lin_recommend = (LinearLayout) findViewById(R.id.lin_recommend);
		tv_calendar_time = (TextView) findViewById(R.id.tv_calendar_time);
		tv_position_area = (TextView) findViewById(R.id.tv_position_area);
		tv_sort_more = (TextView) findViewById(R.id.tv_sort_more);
		tv_recommend = (TextView) findViewById(R.id.tv_recommend);
		img_calendar_time = (ImageView) findViewById(R.id.img_calendar_time);
		img_position_area = (ImageView) findViewById(R.id.img_position_area);
		img_sort_more = (ImageView) findViewById(R.id.img_sort_more);
		img_recommend = (ImageView) findViewById(R.id.img_recommend);
		list_search = (XListView) findViewById(R.id.list_search);
		// Pull-to-refresh is off and onRefresh is empty; only load-more pages through results.
		list_search.setPullRefreshEnable(false);

		list_search.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Sends the current page without resetting it and with flag 1, so the response is
				// appended to the existing list.
				condition.setPage(String.valueOf(page));
				condition.setNum(String.valueOf(num));
				RequestSearch(condition, 1);
			}
		});

		sv_layout = (ScrollView) findViewById(R.id.sv_layout);
		grid_home_city = (TagGridView) findViewById(R.id.grid_home_city);
		grid_overseas_city = (TagGridView) findViewById(R.id.grid_overseas_city);
		// Both grids use the same adapter over their name arrays, and a tap maps its position back
		// into the matching code arrays.
		grid_home_city.setAdapter(new RecommendCityAdapter(homeNames));
		grid_overseas_city.setAdapter(new RecommendCityAdapter(overSeaNames));
		grid_home_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelCity(homeCodes[position], homeAreaCodes[position], homeNames[position], false);
			}
		});

		grid_overseas_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Overseas picks pass true, so setSelCity leaves the empty area code untouched
				// instead of trimming it.
				setSelCity(overSeaCodes[position], overSeaAreaCodes[position], overSeaNames[position], true);
			}
		});

		lin_calendar_time.setOnClickListener(this);
		lin_position_area.setOnClickListener(this);
		lin_sort_more.setOnClickListener(this);
		lin_recommend.setOnClickListener(this);
		bt_right.setOnClickListener(this);

		SearchConditionPopupUtils searchConditionPopupUtils = new SearchConditionPopupUtils();
		// Hands this activity, as the OnSearchCondition implementation, to a
		// SearchConditionPopupUtils instance; the instance itself is not kept.
		searchConditionPopupUtils.setOnSearchCondition(this);
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		showTitleLine();
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		Drawable nav_up = getResources().getDrawable(R.mipmap.xiangxia_title);
		// 这一步必须要做,否则不会显示.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		tv_title.setCompoundDrawables(null, null, nav_up, null);
		// Opens the city chooser with request code 1. Its result is handled in onActivityResult by
		// result code, not by this request code.
		tv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchMainActivity.this, ChooseCityActivity.class);
				intent.putExtra("from", "SearchMainActivity");
				startActivityForResult(intent, 1);
			}
		});
		bt_right.setBackgroundResource(R.mipmap.ic_map_searchhouse);
		showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取传递过来的数据
	 */
	private void getIntentData() {
		// These defaults apply when an extra is missing. They are also set before the try, so an
		// exception inside it still leaves usable values.
		cityCode = "010";
		cityAreaCode = "110000";
		cityName = "北京市";
		try {
			cityCode = (getIntent().getStringExtra("city_code") == null) ? "010" : getIntent().getStringExtra("city_code");
			cityAreaCode = (getIntent().getStringExtra("city_area_code") == null) ? "110000" : getIntent().getStringExtra("city_area_code");
			cityName = (getIntent().getStringExtra("city_name") == null) ? "北京市" : getIntent().getStringExtra(
					"city_name");

			areaName = getIntent().getStringExtra("area_name");
			areaCode = getIntent().getStringExtra("area_code");
			typeString = getIntent().getStringExtra("houseType");
			nearbyOk = getIntent().getStringExtra("nearbyOk");
			isHaiwai = getIntent().getBooleanExtra("isHaiwai", false);
			// The trim runs inside the try. A city area code too short for substring makes it
			// throw, and the catch swallows it. cityAreaCode then stays untrimmed, while every
			// extra has already been read.
			if (!isHaiwai) {
				if (CommonUtils.isMunicipality(cityCode)) {
					cityAreaCode = cityAreaCode.substring(0, 3) + "000";
				} else {
					cityAreaCode = cityAreaCode.substring(0, 4) + "00";
				}
			}
		} catch (Exception e) {

		}

		// When a house type is passed and a location has been stored, the location city replaces
		// the intent city. cityAreaCode can then be null if the stored area code was empty.
		if (!StringUtils.isEmpty(typeString) && !StringUtils.isEmpty(nowLat) && !StringUtils.isEmpty(nowLon)) {//带房型搜索且有定位时，使用定位城市
			cityCode = citycodeLocation;
			cityAreaCode = cityareacodeLocation;
			cityName = citynameLocation;
		}

		if (condition == null) {
			condition = new ParameterSearchCondition();
		}
		if (!isHaiwai) {
			bt_right.setVisibility(View.VISIBLE);
		} else {
			bt_right.setVisibility(View.GONE);
		}
		tv_title.setText(cityName);
		condition.setCity_code(cityCode);
		condition.setArea_code(areaCode);
		condition.setUid(uid);
		if (!StringUtils.isEmpty(typeString)) {
			condition.setRoomtypes(typeString);
		}
		// A nearby search sends the stored coordinates with a fixed radius of "2000".
		if (!StringUtils.isEmpty(nearbyOk) && nearbyOk.equals("1")) {
			condition.setLongitude(nowLon);
			condition.setLatitude(nowLat);
			condition.setRadius("2000");
		}
		// The first search always uses flag 0, which clears the list before filling it.
		condition.setPage(String.valueOf(page));
		condition.setNum(String.valueOf(num));
		RequestSearch(condition, 0);
	}

	/**
	 * 城市热门推荐
	 */
	class RecommendCityAdapter extends BaseAdapter {

		private String[] recommendCity;

		public RecommendCityAdapter(String[] recommendCity) {
			this.recommendCity = recommendCity;
		}

		@Override
		public int getCount() {
			return recommendCity.length;
		}

		@Override
		public Object getItem(int position) {
			// Items are never looked up through the adapter; the click handlers use the position
			// directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused through the ViewHolder tag, so only new rows inflate the
			// layout and look up the text view.
			ViewHolder viewHolder = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(SearchMainActivity.this).inflate(R.layout.item_city_recommend, null);
				viewHolder = new ViewHolder();
				viewHolder.hot_textView = (TextView) convertView.findViewById(R.id.tv_hotcity);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.hot_textView.setText(recommendCity[position]);
			return convertView;
		}

		class ViewHolder {
			TextView hot_textView;
		}
	}

	/**
	 * 选择推荐城市
	 *
	 * @param code
	 * @param cityareaCode
	 * @param name
	 * @param isHaiwai
	 */
	private void setSelCity(String code, String cityareaCode, String name, boolean isHaiwai) {
		// Picking a recommended city clears area, coordinates and radius but keeps the date,
		// price, room and sort filters, then searches again from page 0.
		if (condition == null) {
			condition = new ParameterSearchCondition();
		}
		cityCode = code;
		cityName = name;
		cityAreaCode = cityareaCode;
		if (!isHaiwai) {
			if (CommonUtils.isMunicipality(cityCode)) {
				cityAreaCode = cityAreaCode.substring(0, 3) + "000";
			} else {
				cityAreaCode = cityAreaCode.substring(0, 4) + "00";
			}
		}
		condition.setCity_code(code);
		condition.setArea_code("");
		condition.setLongitude("");
		condition.setLatitude("");
		condition.setRadius("");
		page = 0;
		condition.setPage(String.valueOf(page));
		RequestSearch(condition, 0);
		tv_title.setText(name);
		// isHaiwai is updated only after the request is sent; RequestSearch does not read it.
		this.isHaiwai = isHaiwai;
		if (!isHaiwai) {
			bt_right.setVisibility(View.VISIBLE);
		} else {
			bt_right.setVisibility(View.GONE);
		}
	}

	/**
	 * 一些点击事件的重载
	 */
	@Override
	public void onClick(View v) {
		// Each tab first closes the other three popups, so opening one tab never leaves another
		// popup showing. It then toggles its own: dismiss it if showing, show it again if built
		// but hidden, or build it the first time.
		switch (v.getId()) {
			case R.id.lin_calendar_time:
				NotExpand(popSearchPosition, img_position_area, tv_position_area);
				NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
				NotExpand(popSearchRecommend, img_recommend, tv_recommend);
				if (popSearchCalendar != null && popSearchCalendar.isShowing()) {
					NotExpand(popSearchCalendar, img_calendar_time, tv_calendar_time);
				} else if (popSearchCalendar != null && !popSearchCalendar.isShowing()) {
					popSearchCalendar.showAsDropDown(lin_title);
					Expand(img_calendar_time, tv_calendar_time);
				} else {
					popSearchCalendar = SearchConditionPopupUtils.getCalendarPopup(SearchMainActivity.this, lin_title);
					Expand(img_calendar_time, tv_calendar_time);
				}
				break;
			case R.id.lin_position_area:
				NotExpand(popSearchCalendar, img_calendar_time, tv_calendar_time);
				NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
				NotExpand(popSearchRecommend, img_recommend, tv_recommend);
				if (popSearchPosition != null && popSearchPosition.isShowing()) {
					NotExpand(popSearchPosition, img_position_area, tv_position_area);
				} else if (popSearchPosition != null && !popSearchPosition.isShowing()) {
					popSearchPosition.showAsDropDown(lin_title);
					// Reshowing the position popup passes the current city codes again, because
					// the city may have changed since the popup was built.
					SearchConditionPopupUtils.setRequestSearchPosition(cityCode, cityAreaCode);
					Expand(img_position_area, tv_position_area);
				} else {
					popSearchPosition = SearchConditionPopupUtils.getPositionPopup(SearchMainActivity.this, lin_title, cityCode, cityAreaCode, citycodeLocation);
					SearchConditionPopupUtils.setRequestSearchPosition(cityCode, cityAreaCode);
					Expand(img_position_area, tv_position_area);
				}
				break;
			case R.id.lin_sort_more:
				NotExpand(popSearchCalendar, img_calendar_time, tv_calendar_time);
				NotExpand(popSearchPosition, img_position_area, tv_position_area);
				NotExpand(popSearchRecommend, img_recommend, tv_recommend);
				if (popSearchSortMore != null && popSearchSortMore.isShowing()) {
					NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
				} else if (popSearchSortMore != null && !popSearchSortMore.isShowing()) {
					popSearchSortMore.showAsDropDown(lin_title);
					// Only the reshow path calls setSmooth; a freshly built popup skips it.
					SearchConditionPopupUtils.setSmooth();
					Expand(img_sort_more, tv_sort_more);
				} else {
					popSearchSortMore = SearchConditionPopupUtils.getSortMorePopup(SearchMainActivity.this, lin_title);
					Expand(img_sort_more, tv_sort_more);
				}
				break;
			case R.id.lin_recommend:
				NotExpand(popSearchCalendar, img_calendar_time, tv_calendar_time);
				NotExpand(popSearchPosition, img_position_area, tv_position_area);
				NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);

				if (popSearchRecommend != null && popSearchRecommend.isShowing()) {
					NotExpand(popSearchRecommend, img_recommend, tv_recommend);

				} else {
					// Unlike the other tabs, this popup is rebuilt whenever it is not showing,
					// with recommendPosition passed in.
					popSearchRecommend = SearchConditionPopupUtils.getRecommendPopup(SearchMainActivity.this, lin_title, recommendPosition);
					Expand(img_recommend, tv_recommend);
				}
				break;
			case R.id.bt_right:
				Intent bt_right_intent = new Intent(SearchMainActivity.this, HouseSearchHouseMapActivity.class);
				// The map screen receives only the title text, which holds the city name, under
				// "conditionString".
				bt_right_intent.putExtra("conditionString", tv_title.getText().toString());
				startActivity(bt_right_intent);
				break;
			default:
				break;
		}
	}

	/**
	 * 设置张开
	 */
	@TargetApi(23)
	private void Expand(ImageView img, TextView tv) {
		img.setBackgroundResource(R.mipmap.ic_search_selected);
		tv.setTextColor(getResources().getColor(R.color.color_default));
	}

	/**
	 * 设置收起
	 */
	@TargetApi(23)
	private void NotExpand(PopupWindow pop, ImageView img, TextView tv) {
		// Dismisses only a popup that exists and is showing, so it can be called for tabs whose
		// popup was never built. The icon and text color are reset either way.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		img.setBackgroundResource(R.mipmap.ic_search_default);
		tv.setTextColor(getResources().getColor(R.color.dark_grey));
	}

	@Override
	public void setCalendarTime(long start_time, long end_time) {
		if (!StringUtils.isEmpty(String.valueOf(start_time)) && !StringUtils.isEmpty(String.valueOf(end_time))) {
			// Saving dates restarts paging at 0 and labels the tab with both dates formatted by
			// DateUtils.getDateMD, joined by "-".
			condition.setStart_time(String.valueOf(start_time));
			condition.setEnd_time(String.valueOf(end_time));
			page = 0;
			condition.setPage(String.valueOf(page));
			RequestSearch(condition, 0);
			tv_calendar_time.setText(DateUtils.getDateMD(start_time) + "-" + DateUtils.getDateMD(end_time));
		} else {
			tv_calendar_time.setText("入住时间");
		}
		NotExpand(popSearchCalendar, img_calendar_time, tv_calendar_time);
	}

	@Override
	public void setPositionArea(String name, ParameterSearchCondition condition) {
		if (condition != null) {
			// A non-empty isLocation marks the current-location choice. The flag is cleared on the
			// incoming object, and the stored device coordinates replace the ones it carries.
			// Radius and area code are copied in both branches.
			if (!StringUtils.isEmpty(condition.getIsLocation())) {//是定位点的图标
				condition.setIsLocation(null);
				this.condition.setLongitude(nowLon);
				this.condition.setLatitude(nowLat);
				this.condition.setRadius(condition.getRadius());
				this.condition.setArea_code(condition.getArea_code());
			} else {
				this.condition.setLongitude(condition.getLongitude());
				this.condition.setLatitude(condition.getLatitude());
				this.condition.setRadius(condition.getRadius());
				this.condition.setArea_code(condition.getArea_code());
			}
			// Any non-null position choice resets paging and searches again; a null choice only
			// restores the default label.
			page = 0;
			this.condition.setPage(String.valueOf(page));
			RequestSearch(this.condition, 0);
			if (!StringUtils.isEmpty(name)) {
				tv_position_area.setText(name);
			} else {
				tv_position_area.setText("位置区域");
			}
		} else {
			tv_position_area.setText("位置区域");
		}
		NotExpand(popSearchPosition, img_position_area, tv_position_area);
	}


	@Override
	public void setSortMore(ParameterSearchCondition condition) {
		if (condition != null) {
			// Copies exactly seven filter fields from the popup's condition, so empty values there
			// overwrite earlier filters. A null condition only closes the popup.
			this.condition.setStart_price(condition.getStart_price());
			this.condition.setEnd_price(condition.getEnd_price());
			this.condition.setPeople_num(condition.getPeople_num());
			this.condition.setMode(condition.getMode());
			this.condition.setRoomnums(condition.getRoomnums());
			this.condition.setRoomtypes(condition.getRoomtypes());
			this.condition.setInsides(condition.getInsides());
			page = 0;
			this.condition.setPage(String.valueOf(page));
			RequestSearch(this.condition, 0);
		}
		NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
	}

	@Override
	public void setRecommend(String name, int position, ParameterSearchCondition condition) {
		if (condition != null) {
			// Only order_by is taken from the incoming condition. The name labels the tab, and the
			// position is remembered for the next rebuild of the popup.
			this.condition.setOrder_by(condition.getOrder_by());//排序方式
			tv_recommend.setText(name);
			recommendPosition = position;
			page = 0;
			this.condition.setPage(String.valueOf(page));
			RequestSearch(this.condition, 0);
		} else {
			tv_recommend.setText("棠果推荐");
		}
		NotExpand(popSearchRecommend, img_recommend, tv_recommend);
	}

	/**
	 * 获取房源列表
	 */
	private void RequestSearch(ParameterSearchCondition condition, final int flag) {
		// Hides the sv_layout scroll view and shows a loading dialog. The scroll view appears
		// again only when a search leaves the list empty or, for flag 0, returns a non-zero code.
		sv_layout.setVisibility(View.GONE);
		UIUtils.dialogLoad(this, "数据加载中……");
		// setPosNormal fills the pos and normal flags on this same object before it is sent.
		TangoApi.getSearch(setPosNormal(condition), new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// The dialog is closed here and again in onFinished, so every outcome closes it.
				Log.i("jz", result);
				UIUtils.closeDialog();
				if (!StringUtils.isEmpty(result)) {
					try {
						// Flag 0 is a new search and empties the list before parsing; flag 1 is
						// load-more and appends. Because clearing happens first, a failed new
						// search leaves an empty list.
						if (flag == 0) {//重新搜索
							searchHouses.clear();
						}
						JSONObject jobj = new JSONObject(result);
						// Results are used only when the "error" object's returnCode is 0. A
						// missing field throws a JSONException, which the catch below logs.
						int code = jobj.getJSONObject("error").getInt("returnCode");
						jobj.getJSONObject("error").getString("returnUserMessage");
						if (code == 0) {
							// An empty data string leaves both the list and page unchanged.
							if (!StringUtils.isEmpty(jobj.getString("data"))) {
								ArrayList<SearchHouses> hs = new ArrayList<>();
								JSONArray array = jobj.getJSONArray("data");
								Gson gson = new Gson();
								for (int i = 0; i < array.length(); i++) {
									SearchHouses houseItem = gson.fromJson(array.getString(i), SearchHouses.class);
									hs.add(houseItem);
								}
								// A page shorter than num means there are no more pages, so
								// load-more is stopped and disabled; a full page keeps it enabled.
								if (hs != null && hs.size() < num) {//是否还能够滑动
									list_search.stopLoadMore();
									list_search.setPullLoadEnable(false);
								} else {
									list_search.setPullLoadEnable(true);
								}

								searchHouses.addAll(hs);
								// A non-empty list goes to the single adapter. An empty one shows
								// the scroll view with a fresh empty adapter and disables
								// load-more.
								if (searchHouses != null && searchHouses.size() >= 1) {
									if (searchListAdapter == null) {
										searchListAdapter = new SearchListAdapter(SearchMainActivity.this, searchHouses);
										list_search.setAdapter(searchListAdapter);
									} else {
										searchListAdapter.setData(searchHouses);
									}
								} else {
									sv_layout.setVisibility(View.VISIBLE);
									list_search.setAdapter(new SearchListAdapter(SearchMainActivity.this, searchHouses));
									list_search.stopLoadMore();
									list_search.setPullLoadEnable(false);
								}
								// page advances once per successful response with data, even when
								// the array inside it is empty.
								page++;
							}

						} else {//请求失败或无数据
							// On a non-zero return code, a new search shows the scroll view and
							// pushes the already cleared list to the adapter; a load-more only
							// stops further paging.
							if (flag == 0) {
								sv_layout.setVisibility(View.VISIBLE);
								if (searchListAdapter != null) {
									searchListAdapter.setData(searchHouses);
								}
								list_search.stopLoadMore();
								list_search.setPullLoadEnable(false);
							} else {
								list_search.setPullLoadEnable(false);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("jz", "RequestSearch数据异常");
					}
				}
			}

			// Network errors only log and close the dialog; the list and page are left unchanged.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("jz", "RequestSearch error " + ex.getMessage());
				UIUtils.closeDialog();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				UIUtils.closeDialog();
			}

			@Override
			public void onFinished() {
				UIUtils.closeDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are dispatched on resultCode alone; requestCode is not checked.
		switch (resultCode) {
			case 30005:
				try {
					// Result code 30005 replaces the current city, using the same defaults and
					// trimming as getIntentData. It clears coordinates and radius and takes the
					// area code from the result.
					cityCode = (data.getStringExtra("city_code") == null) ? "010" : data.getStringExtra("city_code");
					cityAreaCode = (data.getStringExtra("city_area_code") == null) ? "110000" : data.getStringExtra("city_area_code");
					cityName = (data.getStringExtra("city_name") == null) ? "北京市" : data.getStringExtra("city_name");
					areaName = data.getStringExtra("area_name");
					areaCode = data.getStringExtra("area_code");
					isHaiwai = data.getBooleanExtra("isHaiwai", false);
					if (!isHaiwai) {
						if (CommonUtils.isMunicipality(cityCode)) {
							cityAreaCode = cityAreaCode.substring(0, 3) + "000";
						} else {
							cityAreaCode = cityAreaCode.substring(0, 4) + "00";
						}
					}

				} catch (Exception e) {
				}
				if (isHaiwai) {
					bt_right.setVisibility(View.GONE);
				} else {
					bt_right.setVisibility(View.VISIBLE);
				}
				if (condition == null) {
					condition = new ParameterSearchCondition();
				}
				condition.setCity_code(cityCode);
				condition.setArea_code(areaCode);
				condition.setLongitude("");
				condition.setLatitude("");
				condition.setRadius("");
				page = 0;
				condition.setPage(String.valueOf(page));
				RequestSearch(condition, 0);
				tv_title.setText(cityName);
				// After a city change, the position label is reset and every popup is closed with
				// its tab unhighlighted.
				tv_position_area.setText("位置区域");
				NotExpand(popSearchCalendar, img_calendar_time, tv_calendar_time);
				NotExpand(popSearchPosition, img_position_area, tv_position_area);
				NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
				NotExpand(popSearchRecommend, img_recommend, tv_recommend);
				break;
			case 30006:
				// Result code 30006 flips isCollection on the house with the returned id: "0"
				// becomes "1" and any other value becomes "0". Only the first match is changed.
				String houseId = data.getStringExtra("House_id");
				if (!StringUtils.isEmpty(houseId)) {
					for (int i = 0; i < searchHouses.size(); i++) {
						if (houseId.equals(searchHouses.get(i).getHouseId())) {
							if (searchHouses.get(i).getIsCollection().equals("0")) {
								searchHouses.get(i).setIsCollection("1");
							} else {
								searchHouses.get(i).setIsCollection("0");
							}
							searchListAdapter.setData(searchHouses);
							break;
						}
					}
				}
				break;
			case 30007:
				// Result code 30007 behaves like 30005, but always trims the area code because
				// isHaiwai is not read. It adds nearby coordinates when nearbyOk is "1"; otherwise
				// coordinates already in the condition are kept.
				cityCode = "010";
				cityAreaCode = "110000";
				cityName = "北京市";
				try {
					cityCode = (data.getStringExtra("city_code") == null) ? "010" : data.getStringExtra("city_code");
					cityAreaCode = (data.getStringExtra("city_area_code") == null) ? "110000" : data.getStringExtra("city_area_code");
					cityName = (data.getStringExtra("city_name") == null) ? "北京市" : data.getStringExtra("city_name");
					areaCode = data.getStringExtra("area_code");
					nearbyOk = data.getStringExtra("nearbyOk");
					if (CommonUtils.isMunicipality(cityCode)) {
						cityAreaCode = cityAreaCode.substring(0, 3) + "000";
					} else {
						cityAreaCode = cityAreaCode.substring(0, 4) + "00";
					}
				} catch (Exception e) {
				}
				if (condition == null) {
					condition = new ParameterSearchCondition();
				}
				condition.setCity_code(cityCode);
				condition.setArea_code(areaCode);

				if (!StringUtils.isEmpty(nearbyOk) && nearbyOk.equals("1")) {
					condition.setLongitude(nowLon);
					condition.setLatitude(nowLat);
					condition.setRadius("2000");
				}
				page = 0;
				condition.setPage(String.valueOf(page));
				RequestSearch(condition, 0);
				tv_title.setText(cityName);
				tv_position_area.setText("位置区域");
				NotExpand(popSearchCalendar, img_calendar_time, tv_calendar_time);
				NotExpand(popSearchPosition, img_position_area, tv_position_area);
				NotExpand(popSearchSortMore, img_sort_more, tv_sort_more);
				NotExpand(popSearchRecommend, img_recommend, tv_recommend);
				break;
			default:
				break;
		}
	}

	/**
	 * 参数设置
	 *
	 * @param condition
	 * @return
	 */
	private ParameterSearchCondition setPosNormal(ParameterSearchCondition condition) {
		// pos is "1" only when both latitude and longitude are non-empty; otherwise it is "".
		if (!StringUtils.isEmpty(condition.getLatitude()) && !StringUtils.isEmpty(condition.getLongitude())) {
			condition.setPos("1");
		} else {
			condition.setPos("");
		}

		// normal is "" only when every listed filter is empty, and "1" as soon as any one is set.
		// For example, a search with only a city code sends normal "", while adding an order_by
		// sends "1".
		if (StringUtils.isEmpty(condition.getArea_code())
				&& StringUtils.isEmpty(condition.getStart_time())
				&& StringUtils.isEmpty(condition.getEnd_time())
				&& StringUtils.isEmpty(condition.getStart_price())
				&& StringUtils.isEmpty(condition.getEnd_price())
				&& StringUtils.isEmpty(condition.getPeople_num())
				&& StringUtils.isEmpty(condition.getMode())
				&& StringUtils.isEmpty(condition.getRoomnums())
				&& StringUtils.isEmpty(condition.getRoomtypes())
				&& StringUtils.isEmpty(condition.getInsides())
				&& StringUtils.isEmpty(condition.getOrder_by())) {
			condition.setNormal("");
		} else {
			condition.setNormal("1");
		}
		return condition;
	}
}
