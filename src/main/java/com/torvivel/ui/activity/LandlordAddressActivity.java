/*
 * Lets the user pick a listing's location with a five-level wheel picker (continent, country,
 * province, city, district), two free-text detail fields and an AMap 2D map whose centre marker
 * follows the camera. onCreate sets up the map, views and listeners, reads the caller's extras and
 * geocodes the address it was given. A worker thread then parses the asset city.txt into lookup
 * maps keyed by parent code, and posts "TYPE-name-code" messages so the handler can prefill labels
 * that match the incoming codes. Wheel confirmation or text edits rebuild the shared `name`, and
 * geocoding `name` moves the map and updates `lat`/`lon`. "完成" returns everything under the
 * RETURN_* keys with RESULT_OK.
 */
package com.torvivel.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.torvivel.R;
import com.torvivel.entity.LandlordAddress;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.ui.view.WheelView.OnWheelChangedListener;
import com.torvivel.ui.view.WheelView.WheelView;
import com.torvivel.ui.view.WheelView.adapter.ArrayWheelAdapter;
import com.torvivel.utils.CommonUtils;
import com.torvivel.util.JsonTools;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for clicks, geocode results, wheel changes and edits to the
 * three text fields, so all of those callbacks share the fields below.
 */
public class LandlordAddressActivity extends BaseActivity implements
		View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener , OnWheelChangedListener, TextWatcher {
	private EditText address2,address3;
	private TextView et_addressC,et_addressD,et_addressP,et_addressZ,et_addressG, et_regTwo;
	/**
	 * Holds the full address that is geocoded and returned as RETURN_ADDRESS. It starts as the
	 * caller's SEND_ADDRESS and is rebuilt by the wheel confirm button and by afterTextChanged.
	 */
	private String name = "";// 地址
	private String getAddress, getGuo,getZhou,getArea, getProvince, getCity;// 获取的地址信息
	private String getLat, getLon;// 获取经纬度信息
	private String getCityCode,getIsHaiwai;//获取区域citycode,是否是海外
	private String getArea_Name;//区域名
	private String Citycode;//（获取到数据）区域id
	/**
	 * Areacode and type of the first district of the first city on the default wheel path. The
	 * confirm button uses them when no wheel has moved (flagChange still 1).
	 */
	private String cityCodeString = "";//所获取的citycode
	private String ishaiwaiString = "";//所获取的是否为海外
	/**
	 * Value 0 means the intent has not been read, 1 means it was read and no wheel has moved, and
	 * 2 means a wheel changed. updateAreas overwrites the district areacode/typename only when the
	 * value is 0 or 2, so values preset from the intent survive the initial wheel population.
	 */
	private int flagChange = 0;
	private View view;
	/**
	 * Current map point. It is written by onCameraChangeFinish, onGeocodeSearched and setData, and
	 * returned by "完成" unless the district type is something other than "0".
	 */
	private double lat, lon;
	/**
	 * These keys serve two roles: RETURN_PROVINCE, RETURN_CITY, RETURN_AREA, RETURN_LAT and
	 * RETURN_LON are also read from the incoming intent, while all of them name the result extras.
	 */
	public static final String RETURN_ADDRESS = "RETURN_ADDRESS";
	public static final String RETURN_ZHOU = "RETURN_ZHOU";
	public static final String RETURN_GUO = "RETURN_GUO";
	public static final String RETURN_PROVINCE = "RETURN_PROVINCE";
	public static final String RETURN_CITY = "RETURN_CITY";
	public static final String RETURN_AREA = "RETURN_AREA";
	public static final String RETURN_LON = "RETURN_LON";
	public static final String RETURN_LAT = "RETURN_LAT";
	public static final String RETURN_CITYCODE = "RETURN_CITYCODE";
	public static final String RETURN_ISHAIWAI = "RETURN_ISHAIWAI";
	public static final String RETURN_AREA_NAME = "RETURN_AREA_NAME";
	private LinearLayout linear_address,linear_address2,linear_address3;
	// 高德地图
	private MapView mapView;
	private AMap aMap;
	private GeocodeSearch geocoderSearch;
	private Button mBtnConfirm;
	/**
	 * Created once in initMap, centre-anchored and draggable. It is repositioned by camera
	 * movement, by the bounce animation and by geocode results.
	 */
	private Marker geoMarker;
	/**
	 * 所有洲
	 */
	private String[] mZhouNames;
	/**
	 * Each code array is parallel to the names array above it: index i in one matches index i in
	 * the other. During parsing these fields are reassigned for every branch, so afterwards they
	 * hold the last arrays built.
	 */
	private String[] mZhouCodes;
	/**
	 * 所有国家
	 */
	private String[] mGuoNames;
	private String[] mGuoCodes;
	/**
	 * 所有省
	 */
	private String[] mProvinceNames;
	private String[] mProvinceCodes;
	/**
	 * 所有市
	 */
	private String[] mCitysNames; // 所有记载市名的字符串数组
	private String[] mCityCodes; // 所有记载市Code的字符串数组
	/**
	 * 所有区
	 */
	private String[] mdistrictNames; // 所有记载区名的字符串数组
	private String[] mdistrictCode; // 所有记载区Code的字符串数组
	private String[] mdistrictAreacodes; // 所有记载区areacodes的字符串数组
	private String[] mdistrictTypenames; // 所有记载国内国外的判断typename的字符串数组
	/**
	 * 当前的洲、国家、省、市
	 */
	private String mCurrentZhouName;
	private String mCurrentZhouCode;
	private String mCurrentGuoName;
	private String mCurrentGuoCode;
	private String mCurrentProviceName;
	private String mCurrentProviceCode;
	private String mCurrentCityName;
	private String mCurrentCityCode;
	/**
	 * 当前区信息
	 */
	private String mCurrentDistrictName;
	private String mCurrentDistrictCode;
	private String mCurrentDistrictAreacode;
	private String mCurrentDistrictTypename;
	private WheelView mViewZhou,mViewGuo,mViewProvince, mViewCity, mViewDistrict;
	/**
	 * Becomes true when any watched text changes or the wheel selection is confirmed. When it is
	 * true, leaving asks for confirmation. The handler's prefilling setText calls also set it,
	 * because they fire afterTextChanged.
	 */
	private boolean isModify = false;

	/**
	 * Built on the thread that constructs the activity, so messages posted by the parsing thread
	 * are applied to the labels on that thread's looper. Names and codes must contain no "-",
	 * because the tag, name and code are read back as split indexes 0, 1 and 2. Each label keeps
	 * its code in its tag, and "完成" reads the tags.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			//传过来的值格式为(类型-name-code)，类型为洲、国家、省、市、区
			if (msg.obj.toString().split("-")[0].equals(ZHOU)) {
				et_addressZ.setText(msg.obj.toString().split("-")[1]);
				et_addressZ.setTag(msg.obj.toString().split("-")[2]);
			}else if(msg.obj.toString().split("-")[0].equals(GUO)){
				et_addressG.setText(msg.obj.toString().split("-")[1]);
				et_addressG.setTag(msg.obj.toString().split("-")[2]);
			} else if (msg.obj.toString().split("-")[0].equals(PROVINCE)) {
				et_addressP.setText(msg.obj.toString().split("-")[1]);
				et_addressP.setTag(msg.obj.toString().split("-")[2]);
				// Clearing first and then appending leaves et_regTwo holding only the province.
				// Each setText fires afterTextChanged, which rebuilds name and geocodes it.
				et_regTwo.setText("");
				et_regTwo.setText((et_regTwo.getText().toString() + et_addressP.getText().toString()));
			} else if (msg.obj.toString().split("-")[0].equals(CITY)) {
				et_addressC.setText(msg.obj.toString().split("-")[1]);
				et_addressC.setTag(msg.obj.toString().split("-")[2]);
				et_regTwo.setText("");
				et_regTwo.setText((et_regTwo.getText().toString() + et_addressP.getText().toString()
					+ et_addressC.getText().toString()));
			} else if (msg.obj.toString().split("-")[0].equals(AREA)) {
				et_addressD.setText(msg.obj.toString().split("-")[1]);
				et_addressD.setTag(msg.obj.toString().split("-")[2]);
				et_regTwo.setText("");
				et_regTwo.setText((et_regTwo.getText().toString() + et_addressP.getText().toString()
					+ et_addressC.getText().toString() + et_addressD.getText().toString()));
				
				// 设置详细地址
				if (getAddress.split("区").length > 1) {
					if (getAddress.split("区")[1].split("-").length > 1) {
						address2.setText(getAddress.split("区")[1].split("-")[0]);
						address3.setText(getAddress.split("区")[1].split("-")[1]);
					} else {
						address2.setText(getAddress.split("区")[1]);
						address3.setText("");
					}
				}
			}
			// Returning false lets the Handler's own handleMessage run as well; that method is not
			// overridden here.
			return false;
			}
		});
	
	/**
	 * Tags that prefix each handler message and choose which label it fills.
	 */
	private static String ZHOU = "ZHOU";
	private static String GUO = "GUO";
	private static String PROVINCE = "PROVINCE";
	private static String CITY = "CITY";
	private static String AREA = "AREA";
	/**
	 * The ten maps are keyed by the parent node's areano and filled in setAddressDta. The update*
	 * methods read them to refill each child wheel. A repeated code overwrites the earlier entry.
	 */
	private Map<String, String[]> mGuoNamesMap = new HashMap<String, String[]>(); // 通过洲Code来得到该洲的所有国家名的数组
	private Map<String, String[]> mGuoCodesMap = new HashMap<String, String[]>(); // 通过洲Code来得到该洲的所有国家Code的数组
	private Map<String, String[]> mProvinceNamesMap = new HashMap<String, String[]>(); // 通过国家Code来得到该国的所有省名的数组
	private Map<String, String[]> mProvinceCodesMap = new HashMap<String, String[]>(); // 通过国家Code来得到该国的所有省Code的数组
	private Map<String, String[]> mCitisNamesMap = new HashMap<String, String[]>(); // 通过省Code来得到该省的所有市名的数组
	private Map<String, String[]> mCitisCodesMap = new HashMap<String, String[]>(); // 通过省Code来得到该省的所有市Code的数组
	private Map<String, String[]> mDistrictNamesMap = new HashMap<String, String[]>(); // 通过市Code来得到该市的所有区名的数组
	private Map<String, String[]> mDistrictCodesMap = new HashMap<String, String[]>(); // 通过市Code来得到该市的所有区Code的数组
	private Map<String, String[]> mDistrictAreacodesMap = new HashMap<String, String[]>(); // 通过市Code来得到该市的所有区Areacode的数组
	private Map<String, String[]> mDistrictTypenamesMap = new HashMap<String, String[]>(); // 通过市Code来得到该市的所有区Typename的数组
	private Context context;
	/**
	 * Reassigned while parsing; after setAddressDta each list refers to the last branch visited.
	 */
	private List<LandlordAddress.ZSon> ZhouList = new ArrayList<LandlordAddress.ZSon>();
	private List<LandlordAddress.ZSon.Gson> GuoList = new ArrayList<LandlordAddress.ZSon.Gson>();
	private List<LandlordAddress.ZSon.Gson.Pson> ProvinceList = new ArrayList<LandlordAddress.ZSon.Gson.Pson>();
	private List<LandlordAddress.ZSon.Gson.Pson.Cson> CityList = new ArrayList<LandlordAddress.ZSon.Gson.Pson.Cson>();
	private List<LandlordAddress.ZSon.Gson.Pson.Cson.Dson> DistrictList = new ArrayList<LandlordAddress.ZSon.Gson.Pson.Cson.Dson>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_houseaddress);
		context = this;
		// initMap must run before getIntentData, because getLatlon uses geocoderSearch. The
		// listeners must be registered before the worker thread posts prefill messages, so that
		// those setText calls reach the text watcher.
		initMap(savedInstanceState);
		setTitle();
		setView();
		setLisetener();
		//接收上一界面数据
		getIntentData();
		//读取assets里city.txt省市区数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				setAddressDta();
			}
		}).start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// AMap's MapView needs each activity lifecycle event forwarded to it, here and in
		// onResume, onPause and onDestroy.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		// 必须要写
		mapView.onCreate(savedInstanceState);
		// Only on first creation is the marker added and the camera listener attached.
		if (aMap == null) {
			aMap = mapView.getMap();
			geoMarker = aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.draggable(true)
					.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			setUpMap();
		}
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setOnCameraChangeListener(cameraChangeListener);//移动地图，获取定位点经纬度
	}
	
	/**
	 * 移动地图经纬度监听
	 */
	AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {

		// During a drag the marker tracks the camera centre. lat/lon are updated only when the
		// movement finishes.
		@Override
		public void onCameraChange(CameraPosition cameraPosition) {
			if (geoMarker != null) {
				LatLng latlng = cameraPosition.target;
				geoMarker.setPosition(latlng);
				geoMarker.hideInfoWindow();
			}
		}

		// Saves the final centre as the selected point and plays the bounce animation there.
		@Override
		public void onCameraChangeFinish(CameraPosition cameraPosition) {
			if (geoMarker != null) {
				LatLng latlng = cameraPosition.target;
				lat = latlng.latitude;
				lon = latlng.longitude;
				jumpPoint(geoMarker, latlng);
			}
		}
	};
	
	/**
	 * marker跳动一下
	 */
	public void jumpPoint(final Marker marker, final LatLng latLng) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(latLng);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;

		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				double lng = t * latLng.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * latLng.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * The back button finishes with a slide animation when nothing was modified, and otherwise
	 * asks whether to leave without saving. onKeyDown repeats the same logic.
	 */
	private void setTitle() {
		this.showLeftButtonWithBackGround(R.mipmap.img_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isModify) {
							LandlordAddressActivity.this.finish();
							LandlordAddressActivity.this.overridePendingTransition(
									R.anim.in_from_left, R.anim.out_to_right);
						} else {
							CustomDialog.Builder builder = new CustomDialog.Builder(
									LandlordAddressActivity.this);
							builder.setMessage("退出将无法保存，是否退出");
							builder.setPositiveButton("退出",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											LandlordAddressActivity.this.finish();
											LandlordAddressActivity.this.overridePendingTransition(
													R.anim.in_from_left,
													R.anim.out_to_right);
										}
									});
							builder.setNegativeButton("取消",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					}
				});
		// Requires a non-empty name and non-empty province, city and district tags. The tags are
		// set either by the handler prefill or by the wheel confirm button.
		this.showRightButtonWithText("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(et_addressP.getTag().toString().trim())
						&& !StringUtils.isEmpty(et_addressC.getTag().toString().trim())
						&& !StringUtils.isEmpty(et_addressD.getTag().toString().trim())) {
					Intent intent = new Intent();
					intent.putExtra(RETURN_ADDRESS, name);
					intent.putExtra(RETURN_ZHOU, et_addressZ.getTag().toString());
					intent.putExtra(RETURN_GUO, et_addressG.getTag().toString());
					intent.putExtra(RETURN_PROVINCE, et_addressP.getTag()
							.toString());
					intent.putExtra(RETURN_CITY, et_addressC.getTag().toString());
					intent.putExtra(RETURN_AREA, et_addressD.getTag().toString());
					// A district type other than "0" returns "0.0" coordinates. A type of "0", or
					// an empty type, returns the current map point.
					if (!StringUtils.isEmpty(mCurrentDistrictTypename) && !mCurrentDistrictTypename.equals("0")) {
						intent.putExtra(RETURN_LON, "0.0");
						intent.putExtra(RETURN_LAT, "0.0");
					} else {
						intent.putExtra(RETURN_LON, lon + "");
						intent.putExtra(RETURN_LAT, lat + "");
					}
					// Areacode and type come from the current district fields, which may hold
					// values passed in by the caller (see setAddressDta and updateAreas).
					intent.putExtra(RETURN_CITYCODE, mCurrentDistrictAreacode);
					intent.putExtra(RETURN_ISHAIWAI, mCurrentDistrictTypename);
					intent.putExtra(RETURN_AREA_NAME, et_addressD.getText().toString().trim());
					setResult(RESULT_OK, intent);
					LandlordAddressActivity.this.finish();
					LandlordAddressActivity.this.overridePendingTransition(
							R.anim.in_from_left, R.anim.out_to_right);
					} else {
						Toast.makeText(LandlordAddressActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();;
					}
				}
			});
		this.showTitleLine();
		this.setTitleStr("房源管理");

	}
	
	/**
	 * 设置控件
	 */
	private void setView() {
		address2 = (EditText) findViewById(R.id.et_houseAddress2);
		address3 = (EditText) findViewById(R.id.et_houseAddress3);
		et_regTwo = (TextView) findViewById(R.id.et_regTwo);
		et_addressZ = (TextView) findViewById(R.id.et_regTwo_addressZ);
		et_addressG = (TextView) findViewById(R.id.et_regTwo_addressG);
		et_addressP = (TextView) findViewById(R.id.et_regTwo_addressP);
		et_addressC = (TextView) findViewById(R.id.et_regTwo_addressC);
		et_addressD = (TextView) findViewById(R.id.et_regTwo_addressD);
		// The popup content and its wheels are inflated once and reused by every popup opened in
		// onClick.
		view = View.inflate(this, R.layout.pop_address, null);
		mViewZhou = (WheelView) view.findViewById(R.id.id_reg_zhou);
		mViewGuo = (WheelView) view.findViewById(R.id.id_reg_guo);
		mViewProvince = (WheelView) view.findViewById(R.id.id_reg_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_reg_city);
		mViewDistrict = (WheelView) view.findViewById(R.id.id_reg_district);
		linear_address = (LinearLayout) findViewById(R.id.ll_address);
		linear_address2 = (LinearLayout) findViewById(R.id.ll_address2);
		linear_address3 = (LinearLayout) findViewById(R.id.ll_address3);
		mBtnConfirm = (Button) view.findViewById(R.id.btn_reg_confirm);
	}
	
	/**
	 * All three text fields share afterTextChanged, so an edit to any of them rebuilds name.
	 */
	private void setLisetener() {
		linear_address.setOnClickListener(this);
		linear_address2.setOnClickListener(this);
		linear_address3.setOnClickListener(this);
		et_regTwo.addTextChangedListener(this);
		address2.addTextChangedListener(this);
		address3.addTextChangedListener(this);
	}
	
	/**
	 * 接收数据
	 */
	private void getIntentData(){
		// Set to 1 before parsing starts, so updateAreas in setUpData keeps the areacode/typename
		// taken from the intent.
		flagChange = 1;
		Intent intent = getIntent();
		getProvince = intent.getStringExtra(RETURN_PROVINCE);
		getCity = intent.getStringExtra(RETURN_CITY);
		getArea = intent.getStringExtra(RETURN_AREA);
		getAddress = intent.getStringExtra("SEND_ADDRESS");
		getLat = intent.getStringExtra(RETURN_LAT);
		getLon = intent.getStringExtra(RETURN_LON);
		getCityCode = intent.getStringExtra("SEND_CITYCODE");
		getArea_Name = intent.getStringExtra("SEND_AREA_NAME");
		getIsHaiwai = intent.getStringExtra("SEND_ISHAIWAI");
		getZhou = intent.getStringExtra("SEND_ZHOU");
		getGuo = intent.getStringExtra("SEND_COUNTRY");
		name = getAddress;
		// Geocodes the incoming address so the map opens centred on it; the result arrives in
		// onGeocodeSearched.
		getLatlon(getAddress);
	}
	
	/**
	 * 读取assets里方法
	 */
	public String getData(String names) {
		AssetManager manager = getAssets();
		InputStream in = null;
		String res = "";
		try {
			in = manager.open(names); 
			int length = in.available();
			byte[] b = new byte[length];
			while ((in.read(b, 0, b.length)) != -1) {
				res = res + new String(b, 0, b.length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			res = "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	/**
	 * 读取Asessts文件夹里的city.txt数据
	 */
	private void setAddressDta() {
		String city = getData("city.txt");
		if (!StringUtils.isEmpty(city)) {
			LandlordAddress adds = JsonTools.jsonObj(city,
					LandlordAddress.class);
			ZhouList = adds.getData();
			if (ZhouList != null && !ZhouList.isEmpty()) {
				// 默认显示的洲
				mCurrentZhouName = ZhouList.get(0).getAreaname();
				mCurrentZhouCode = ZhouList.get(0).getAreano();
				//默认显示国家
				GuoList = ZhouList.get(0).getSon();
				if (GuoList != null && !GuoList.isEmpty()) {
					mCurrentGuoName = GuoList.get(0).getAreaname();
					mCurrentGuoCode = GuoList.get(0).getAreano();
					//默认显示省
					ProvinceList = GuoList.get(0).getSon();
					if (ProvinceList != null && !ProvinceList.isEmpty()) {
						mCurrentProviceCode = ProvinceList.get(0).getAreano();
						mCurrentProviceName = ProvinceList.get(0).getAreaname();
						// 默认显示市
						CityList = ProvinceList.get(0).getSon();
						if (CityList != null && !CityList.isEmpty()) {
							mCurrentCityCode = CityList.get(0).getAreano();
							mCurrentCityName = CityList.get(0).getAreaname();
							// 默认显示区
							DistrictList = CityList.get(0).getSon();
							if (DistrictList != null && !DistrictList.isEmpty()) {
								mCurrentDistrictCode = DistrictList.get(0)
										.getAreano();
								mCurrentDistrictName = DistrictList.get(0)
										.getAreaname();
								//获取，赋值给两个全局变量
								if (!StringUtils.isEmpty(getCityCode)) {
									mCurrentDistrictAreacode = getCityCode;
								} else {
									mCurrentDistrictAreacode = DistrictList.get(0)
											.getAreacode();
								}
								if (!StringUtils.isEmpty(getIsHaiwai)) {
									mCurrentDistrictTypename = getIsHaiwai;
								} else {
									mCurrentDistrictTypename = DistrictList.get(0)
											.getType();
								}
								// Always the first district's values, kept separately so the
								// confirm button can use them when no wheel has moved.
								cityCodeString = DistrictList.get(0).getAreacode();
								ishaiwaiString = DistrictList.get(0).getType();
							}
						}
					}	
				}
			}
			
			// Inner loops run first, so a city's district arrays are stored under the city's code
			// before the city arrays are stored under the province's code. For example,
			// mDistrictNamesMap.get(cityCode) later gives that city's districts in file order.
			mZhouCodes = new String[ZhouList.size()];
			mZhouNames = new String[ZhouList.size()];
			for (int n = 0; n < ZhouList.size(); n++) {
				mZhouCodes[n] = ZhouList.get(n).getAreano();
				mZhouNames[n] = ZhouList.get(n).getAreaname();
				if (!StringUtils.isEmpty(getZhou) && getZhou.equals(mZhouCodes[n])) {
					Message msg = new Message();
					msg.obj = ZHOU + "-" + mZhouNames[n] + "-" + mZhouCodes[n];
					handler.sendMessage(msg);
				}
				
				GuoList = ZhouList.get(n).getSon();
				mGuoCodes = new String[GuoList.size()];
				mGuoNames = new String[GuoList.size()];
				for (int m = 0; m < GuoList.size(); m++) {
					mGuoCodes[m] = GuoList.get(m).getAreano();
					mGuoNames[m] = GuoList.get(m).getAreaname();
					if (!StringUtils.isEmpty(getGuo) && getGuo.equals(mGuoCodes[m])) {
						Message msg = new Message();
						msg.obj = GUO + "-" + mGuoNames[m] + "-" + mGuoCodes[m];
						handler.sendMessage(msg);
					}
					
					ProvinceList = GuoList.get(m).getSon();
					mProvinceCodes = new String[ProvinceList.size()];
					mProvinceNames = new String[ProvinceList.size()];
					for (int i = 0; i < ProvinceList.size(); i++) {
						mProvinceNames[i] = ProvinceList.get(i).getAreaname();
						mProvinceCodes[i] = ProvinceList.get(i).getAreano();
						// 跟传过来省码比较给默认值
						if (!StringUtils.isEmpty(getProvince) && getProvince.equals(mProvinceCodes[i])) {
							Message msg = new Message();
							msg.obj = PROVINCE + "-" + mProvinceNames[i] + "-"
									+ mProvinceCodes[i];
							handler.sendMessage(msg);
						}
						
						CityList = ProvinceList.get(i).getSon();
						mCityCodes = new String[CityList.size()];
						mCitysNames = new String[CityList.size()];
						for (int j = 0; j < CityList.size(); j++) {
							mCitysNames[j] = CityList.get(j).getAreaname();
							mCityCodes[j] = CityList.get(j).getAreano();
							// 跟传过来城市码比较给默认值
							if (!StringUtils.isEmpty(getCity) && getCity.equals(mCityCodes[j])) {
								Message msg = new Message();
								msg.obj = CITY + "-" + mCitysNames[j] + "-"
										+ mCityCodes[j];
								handler.sendMessage(msg);
							}
							
							DistrictList = CityList.get(j).getSon();
							mdistrictCode = new String[DistrictList.size()];
							mdistrictNames = new String[DistrictList.size()];
							mdistrictAreacodes = new String[DistrictList.size()];
							mdistrictTypenames = new String[DistrictList.size()];
							for (int k = 0; k < DistrictList.size(); k++) {
								mdistrictCode[k] = DistrictList.get(k).getAreano();
								mdistrictNames[k] = DistrictList.get(k).getAreaname();
								mdistrictAreacodes[k] = DistrictList.get(k).getAreacode();
								mdistrictTypenames[k] = DistrictList.get(k).getType();
								// 跟传过来区码比较给默认值
								if (!StringUtils.isEmpty(getArea) && getArea.equals(mdistrictCode[k])) {
									Message msg = new Message();
									msg.obj = AREA + "-" + mdistrictNames[k]
											+ "-" + mdistrictCode[k];	
									handler.sendMessage(msg);
								}
							}
							mDistrictNamesMap.put(CityList.get(j).getAreano(), mdistrictNames);
							mDistrictCodesMap.put(CityList.get(j).getAreano(), mdistrictCode);
							mDistrictAreacodesMap.put(CityList.get(j).getAreano(), mdistrictAreacodes);
							mDistrictTypenamesMap.put(CityList.get(j).getAreano(),mdistrictTypenames);
						}
						mCitisNamesMap.put(ProvinceList.get(i).getAreano(), mCitysNames);
						mCitisCodesMap.put(ProvinceList.get(i).getAreano(), mCityCodes);
					}
					mProvinceNamesMap.put(GuoList.get(m).getAreano(), mProvinceNames);
					mProvinceCodesMap.put(GuoList.get(m).getAreano(), mProvinceCodes);
				}
				mGuoNamesMap.put(ZhouList.get(n).getAreano(), mGuoNames);
				mGuoCodesMap.put(ZhouList.get(n).getAreano(), mGuoCodes);
				
			}
			// Runs on the worker thread after every map is complete.
			setUpData();
		}
	}

	/**
	 * 高德地图地址解析成经纬度
	 */
	public void getLatlon(String strName) {
		GeocodeQuery query = new GeocodeQuery(strName, "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * 高德地图经纬度转换成地址
	 */
	public void getAddress(LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				"autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}
	
	/**
	 * Gives the continent wheel its names, sets seven visible rows on every wheel, then starts the
	 * cascade updateGuos → updateProvinces → updateCities → updateAreas, which selects index 0 of
	 * each child level.
	 */
	private void setUpData(){
		mViewZhou.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mZhouNames));
		mViewZhou.setVisibleItems(7);
		mViewGuo.setVisibleItems(7);
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateGuos();
	}
	
	/**
	 * 根据洲设置相应国家
	 */
	private void updateGuos() {
		int pCurrent = mViewZhou.getCurrentItem();
		mCurrentZhouCode = mZhouCodes[pCurrent];
		mCurrentZhouName = mZhouNames[pCurrent];
		String[] guos = mGuoNamesMap.get(mCurrentZhouCode);
		if (guos == null) {
			guos = new String[] { "" };
		}
		mViewGuo.setViewAdapter(new ArrayWheelAdapter<String>(this, guos));
		mViewGuo.setCurrentItem(0);
		updateProvinces();
	}
	
	/**
	 * 根据国家设置相应省份
	 */
	private void updateProvinces() {
		// Reads the country at the selected index from the arrays stored under the current
		// continent code, so mCurrentZhouCode must already be set by updateGuos.
		int pCurrent = mViewGuo.getCurrentItem();
		mCurrentGuoCode = mGuoCodesMap.get(mCurrentZhouCode)[pCurrent];
		mCurrentGuoName = mGuoNamesMap.get(mCurrentZhouCode)[pCurrent];
		String[] provinces = mProvinceNamesMap.get(mCurrentGuoCode);
		if (provinces == null) {
			provinces = new String[] { "" };
		}
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				provinces));
		mViewProvince.setCurrentItem(0);
		updateCities();
	}
	
	/**
	 * 根据省设置相应城市
	 */
	private void updateCities() {
		// Same pattern one level down: province from the current country's arrays, then the city
		// wheel is refilled and reset.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceCode = mProvinceCodesMap.get(mCurrentGuoCode)[pCurrent];
		mCurrentProviceName = mProvinceNamesMap.get(mCurrentGuoCode)[pCurrent];
		String[] cities = mCitisNamesMap.get(mCurrentProviceCode);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}
	
	/**
	 * 根据城市设置相应区域
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityCode = mCitisCodesMap.get(mCurrentProviceCode)[pCurrent];
		mCurrentCityName = mCitisNamesMap.get(mCurrentProviceCode)[pCurrent];
		String[] areas = mDistrictNamesMap.get(mCurrentCityCode);
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		int pDistrict = mViewDistrict.getCurrentItem();
		if(flagChange == 0 || flagChange == 2){
			mCurrentDistrictAreacode = mDistrictAreacodesMap.get(mCurrentCityCode)[pDistrict];
			mCurrentDistrictTypename = mDistrictTypenamesMap.get(mCurrentCityCode)[pDistrict];
		}
		
		mCurrentDistrictName = mDistrictNamesMap.get(mCurrentCityCode)[pDistrict];
		mCurrentDistrictCode = mDistrictCodesMap.get(mCurrentCityCode)[pDistrict];
		
	}
	
	/**
	 * 获取上一次定位数据
	 */
	private void setData() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String lat1 = prefs.getString("latitude", "");
		String lon1 = prefs.getString("longitude", "");
		if (!TextUtils.isEmpty(lat1) && !TextUtils.isEmpty(lon1)) {
			lat = Double.parseDouble(lat1);
			lon = Double.valueOf(lon1);
		}
		if (!StringUtils.isEmpty(getLat)) {
			lat = Double.parseDouble(getLat);
		}
		if (!StringUtils.isEmpty(getLon)) {
			lon = Double.parseDouble(getLon);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_address:
			final PopupWindow mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setAnimationStyle(R.style.main_menu_animstyle);
			mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			mViewZhou.addChangingListener(this);
			mViewGuo.addChangingListener(this);
			mViewProvince.addChangingListener(this);
			mViewCity.addChangingListener(this);
			mViewDistrict.addChangingListener(this);
			mBtnConfirm.setOnClickListener(this);
			UIUtils.hideSoftInput(context);
			mBtnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isModify = true;
					// A flag of 1 means no wheel moved, so the default wheel path's first district
					// supplies the areacode and type.
					if (flagChange == 1) {
						//未滑动滚轮时使用默认区的数据
						mCurrentDistrictAreacode = cityCodeString;
						mCurrentDistrictTypename = ishaiwaiString;
					}
					mPopupWindow.dismiss();
					// Each label shows the name and keeps the code in its tag; "完成" later returns
					// the tags.
					et_addressZ.setText(mCurrentZhouName);
					et_addressZ.setTag(mCurrentZhouCode);
					et_addressG.setText(mCurrentGuoName);
					et_addressG.setTag(mCurrentGuoCode);
					et_addressP.setText(mCurrentProviceName);
					et_addressP.setTag(mCurrentProviceCode);
					et_addressC.setText(mCurrentCityName);
					et_addressC.setTag(mCurrentCityCode);
					et_addressD.setText(mCurrentDistrictName);
					et_addressD.setTag(mCurrentDistrictCode);
					// Rebuilding et_regTwo fires afterTextChanged, which also geocodes.
					et_regTwo.setText("");
					et_regTwo.setText((et_regTwo.getText().toString()
						+ et_addressP.getText().toString()
						+ et_addressC.getText().toString()
						+ et_addressD.getText().toString()));
					
					// name becomes province+city+district, plus the first detail field when it is
					// not blank. For example, 广东省, 深圳市, 南山区 and "科技园" give "广东省深圳市南山区科技园".
					String addr2 = address2.getText().toString().trim();
					if (StringUtils.isEmpty(addr2)) {
						name = et_addressP.getText().toString()
								+ et_addressC.getText().toString()
								+ et_addressD.getText().toString();
					} else {
						name = et_addressP.getText().toString()
								+ et_addressC.getText().toString()
								+ et_addressD.getText().toString() + addr2;
					}
					getLatlon(name);
				}
			});
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rcode) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rcode) {
		// Only the first match is used, and the camera zooms to level 18 on it.
		if (rcode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory
						.newLatLngZoom(CommonUtils
								.convertToLatLng(address.getLatLonPoint()),
								18));
				geoMarker.setPosition(CommonUtils.convertToLatLng(address
						.getLatLonPoint()));

				// The result overwrites the point set by camera movement, so the returned
				// coordinates follow the last geocoded address.
				lon = address.getLatLonPoint().getLongitude();
				lat = address.getLatLonPoint().getLatitude();
				// A (0,0) result is treated as no location, and setData supplies stored or
				// incoming coordinates.
				if (lon == 0 && lat == 0) {
					setData();
				}
			}
		}
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Any wheel movement sets flag 2, so updateAreas will now replace the district
		// areacode/typename.
		flagChange = 2;
		if (wheel == mViewZhou) {
			updateGuos();
		} else if (wheel == mViewGuo) {
			updateProvinces();
		} else if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			// A district change sets all four district fields directly from newValue, indexed into
			// the arrays stored under the current city code.
			mCurrentDistrictName = mDistrictNamesMap.get(mCurrentCityCode)[newValue];
			mCurrentDistrictCode = mDistrictCodesMap.get(mCurrentCityCode)[newValue];
			mCurrentDistrictAreacode = mDistrictAreacodesMap.get(mCurrentCityCode)[newValue];
			mCurrentDistrictTypename = mDistrictTypenamesMap.get(mCurrentCityCode)[newValue];
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * Runs for edits to et_regTwo, address2 and address3, including programmatic setText, and
	 * geocodes on every change. The emptiness checks use untrimmed text, but name is built from
	 * trimmed text. For example, "广东省深圳市南山区", "科技园" and "2栋" give "广东省深圳市南山区科技园-2栋", the format
	 * the handler later splits back at "区" and "-".
	 */
	@Override
	public void afterTextChanged(Editable s) {
		isModify = true;
		String regText = et_regTwo.getText().toString();
		String addr2Text = address2.getText().toString().trim();
		String addr3Text = address3.getText().toString().trim();
		if (!StringUtils.isEmpty(et_regTwo.getText().toString())
				&& !StringUtils.isEmpty(address2.getText().toString())
				&& !StringUtils.isEmpty(address3.getText().toString())) {
			name = regText + addr2Text + "-" + addr3Text;
			float mZoom=aMap.getCameraPosition().zoom;
			// Zooming to the current level keeps the zoom unchanged when both detail fields are
			// filled; the other two branches reset the zoom to 8.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(mZoom));
			getLatlon(name);
		} else if (!StringUtils.isEmpty(et_regTwo.getText().toString())
				&& !StringUtils.isEmpty(address2.getText().toString())) {
			name = regText + addr2Text;
			aMap.moveCamera(CameraUpdateFactory.zoomTo(8));
			getLatlon(name);
		} else {
			name = regText;
			aMap.moveCamera(CameraUpdateFactory.zoomTo(8));
			getLatlon(name);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key, returning true, and applies the same leave-or-confirm rule as the
		// title's back button; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isModify) {
				LandlordAddressActivity.this.finish();
				LandlordAddressActivity.this.overridePendingTransition(
						R.anim.in_from_left, R.anim.out_to_right);
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						LandlordAddressActivity.this);
				builder.setMessage("退出将无法保存，是否退出");
				builder.setPositiveButton("退出",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								LandlordAddressActivity.this.finish();
								LandlordAddressActivity.this.overridePendingTransition(
										R.anim.in_from_left, R.anim.out_to_right);
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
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
	
}
