/*
 * Backs a screen where a house address is picked on a map. It keeps a working HouseInfo copy in
 * step with the device location, camera moves and typed addresses, using forward and reverse
 * geocoding. Each change goes to the view through refreshData with an int tag: 1 broadcast, 2
 * camera or geocode, 3 device fix, 4 validated form. initData must run first, because it gets the
 * map, builds the geocoder and location client, and registers the receiver that onDestroy
 * unregisters. addAddress and editAddress send the save, and the server reply arrives in
 * onSuccess, onFaile or onLinkedFailed.
 */
package com.torvivel.presenter.house;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.HouseSupplementTypeActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import org.json.JSONObject;

public class HouseSupplementMapPresenter extends BasePresenter implements
		IHouseSupplementMapPresenter,GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * View that gets every model refresh and every start or stop of the loading indicator.
	 */
	private IHouseSupplementMapView iHouseSupplementMapView;
	private MapView mapView;
	// 声明AMapLocationClient类对象
	private AMapLocationClient locationClient = null;
	// 声明AMapLocationClientOption对象
	private AMapLocationClientOption locationOption = null;
	/**
	 * Working copy edited by all the callbacks below. initData gives it a fresh address object
	 * when a house is passed in, and the callbacks write into getHouseResourceAddr() without a
	 * null check.
	 */
	private HouseInfo houseModel = new HouseInfo();

	/**
	 * Application context, used for system services, the receiver, the geocoder and toasts; the
	 * activity is kept separately for dialogs, permission requests and navigation.
	 */
	private Context context;
	private Activity activity;
	/**
	 * Shared by the permission request, the never-ask-again settings dialog and the
	 * location-settings intent.
	 */
	private static final int REQUEST_CODE = 1002;
	private AMap aMap;
	private EditText et_address,et_doornum;

	private TextView tv_pca;
	// 创建Marker标识物
	private Marker geoMarker;
	// 创建一个GeocodeSearch类的实例对象
	private GeocodeSearch geocoderSearch;
	/**
	 * Last settled camera target, written in onCameraChangeFinish.
	 */
	private double lat, lon;

	private View view_info;

	/**
	 * Registered in initData and unregistered in onDestroy, so those two calls must be paired.
	 */
	private MapReceive mapReceive;
	/**
	 * 地图页面向发送广播的action
	 */
	public static final String MAP_ACTION = "map_action";

	/**
	 * Only stores collaborators; the map is not touched until initData.
	 */
	public HouseSupplementMapPresenter(
			IHouseSupplementMapView iHouseSupplementMapView, MapView mapView,
			Activity activity) {
		this.iHouseSupplementMapView = iHouseSupplementMapView;
		this.mapView = mapView;
		this.context = TangoApplication.getContext();
		this.activity = activity;
	}

	@Override
	public void initData(HouseInfo houseInfo, TextView tv, EditText editText,
			EditText et_doornum) {
		this.tv_pca = tv;
		this.et_address = editText;
		this.et_doornum = et_doornum;

		// The null guard means the map listeners, geocoder and location client are built once,
		// even if initData is called again.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		// Copies the incoming address field by field into a new bean, so later edits change the
		// working copy and not the caller's bean object.
		if (houseInfo != null) {
			houseModel.setHouseId(houseInfo.getHouseId());
			HouseInfo.HouseResourceAddrBean houseResourceAddr = new HouseInfo.HouseResourceAddrBean();
			houseModel.setHouseResourceAddr(houseResourceAddr);
			houseModel.getHouseResourceAddr().setBiotope(
					houseInfo.getHouseResourceAddr().getBiotope());
			houseModel.getHouseResourceAddr().setDoornum(
					houseInfo.getHouseResourceAddr().getDoornum());
			houseModel.getHouseResourceAddr().setArea(
					houseInfo.getHouseResourceAddr().getArea());
			houseModel.getHouseResourceAddr().setCity(
					houseInfo.getHouseResourceAddr().getCity());
			houseModel.getHouseResourceAddr().setProvince(
					houseInfo.getHouseResourceAddr().getProvince());
			houseModel.getHouseResourceAddr().setAddress(
					houseInfo.getHouseResourceAddr().getAddress());
			houseModel.getHouseResourceAddr().setVagueAddr(
					houseInfo.getHouseResourceAddr().getVagueAddr());
			houseModel.getHouseResourceAddr().setLongitude(
					houseInfo.getHouseResourceAddr().getLongitude());
			houseModel.getHouseResourceAddr().setLatitude(
					houseInfo.getHouseResourceAddr().getLatitude());
			houseModel.getHouseResourceAddr().setId(
					houseInfo.getHouseResourceAddr().getId());
			// Centres at zoom 15 only when both coordinates are non-empty; Double.parseDouble
			// throws NumberFormatException if either is not numeric text.
			if (!TextUtils.isEmpty(houseModel.getHouseResourceAddr()
					.getLatitude())
					&& !TextUtils.isEmpty(houseModel.getHouseResourceAddr()
							.getLongitude())) {

				LatLng latLng = new LatLng(Double.parseDouble(houseModel
						.getHouseResourceAddr().getLatitude()),
						Double.parseDouble(houseModel.getHouseResourceAddr()
								.getLongitude()));
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,15));
			}
		}
		// Geocodes when the address field loses focus. For example, a region text "Zhejiang
		// Hangzhou" and a typed "West Lake Rd" are queried as "Zhejiang HangzhouWest Lake Rd";
		// with an empty region only the typed text is sent; with empty typed text no query is
		// sent.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtils.i("is="+hasFocus);
				if (!hasFocus) {
					if (!TextUtils.isEmpty(editText.getText().toString())) {
						if (TextUtils.isEmpty(tv.getText().toString())) {
							getLatlon(editText.getText().toString());
						} else {
							getLatlon(tv.getText().toString()
									+ editText.getText().toString());
						}
					}
				}
			}
		});
		mapReceive = new MapReceive();
		IntentFilter mapFilter = new IntentFilter(MAP_ACTION);
		// From API 33 the flag overload exists, and RECEIVER_NOT_EXPORTED keeps other apps from
		// delivering MAP_ACTION to this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(mapReceive,mapFilter,Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mapReceive,mapFilter);
		}
	}

	private void setUpMap() {
		// Must run before the LocationSource below can be activated, because activate and
		// deactivate call locationClient directly.
		initLocation();
		geocoderSearch = new GeocodeSearch(context);
		geocoderSearch.setOnGeocodeSearchListener(this);
		aMap.setMyLocationEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// 去掉放大缩小按钮
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setZoomGesturesEnabled(true);
		aMap.setOnCameraChangeListener(cameraChangeListener);
		// The OnLocationChangedListener passed to activate is ignored, so fixes reach this class
		// only through locationListener.
		aMap.setLocationSource(new LocationSource() {
			@Override
			public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
				locationClient.startLocation();
			}

			@Override
			public void deactivate() {
				locationClient.stopLocation();

			}
		});
		// A finger lift on the map is reported to the view as the end of a drag.
		aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				LogUtils.i("action="+motionEvent.getAction());
				switch (motionEvent.getAction()){
					case MotionEvent.ACTION_UP:
						iHouseSupplementMapView.dragMap();
						break;
				}
			}
		});
		LogUtils.i("===11===="+isOPen(context));
		// Three outcomes: location services off shows the settings dialog; permission already held
		// starts locating; otherwise a request is sent, and its answer comes back through
		// onRequestPermissionsResult to permissionListener.
		if (isOPen(context)){
			if (AndPermission.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
				LogUtils.i("===22===="+AndPermission.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION));
				startLocation();
			} else {

				// 发起询问。
				LogUtils.i("===33===="+AndPermission.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION));
				AndPermission.with(activity)
						.requestCode(REQUEST_CODE)
						.permission(Manifest.permission.ACCESS_FINE_LOCATION)
						.send();
			}
		}else {
			CustomDialog.Builder builder = new CustomDialog.Builder(activity);
			builder.setMessage("需要打开定位服务，帮您定位");
			builder.setPositiveButton("去设置", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					activity.startActivityForResult(intent, REQUEST_CODE);
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("不设置", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

	}

	/**
	 * Returns true when either the GPS or the network provider is enabled, and false only when
	 * both are off.
	 */
	public boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (gps || network) {
			return true;
		}
		return false;
	}
	/**
	 * Hands the raw result to AndPermission, which calls permissionListener.onSucceed or onFailed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
	}
	private PermissionListener permissionListener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantPermissions) {
			// 权限申请成功回调。

			// 这里的requestCode就是申请时设置的requestCode。
			if (requestCode == REQUEST_CODE) {
				// Granting starts the same location client that setUpMap configured.
				startLocation();
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// 权限申请失败回调。
			if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
				// The settings dialog appears only when the user has chosen never to be asked
				// again; an ordinary denial does nothing.
				AndPermission.defaultSettingDialog(activity, REQUEST_CODE)
						.setTitle(context.getString(R.string.house_supplement_map_location_fail))
						.setMessage(context.getString(R.string.house_supplement_map_location_fail_content))
						.setPositiveButton(context.getString(R.string.house_supplement_map_setting))
						.setNegativeButton(context.getString(R.string.house_supplement_map_location_cancel), null).show();
			}
		}
	};
	
	/**
	 * Both callbacks do nothing until geoMarker exists, and only onGeocodeSearched creates it.
	 * While the camera moves, the marker follows the target; when it stops, the target is stored,
	 * the marker bounces, the view gets tag 2 and a reverse geocode is started.
	 */
	AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
		// 视图变幻时执行
		@Override
		public void onCameraChange(CameraPosition cameraPosition) {
			if (geoMarker != null) {
				LatLng latLng = cameraPosition.target;
				geoMarker.setPosition(latLng);
			}
		}

		// 视图变幻停止时执行
		@Override
		public void onCameraChangeFinish(CameraPosition cameraPosition) {
			if (geoMarker != null) {
				LatLng latLng = cameraPosition.target;
				lat = latLng.latitude;
				lon = latLng.longitude;
				jumpPoint(geoMarker, latLng);
				LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
				houseModel.getHouseResourceAddr().setLatitude(lat + "");
				houseModel.getHouseResourceAddr().setLongitude(lon + "");
				LogUtils.i("latlon="+lat+"="+lon);
				iHouseSupplementMapView.refreshData(houseModel, 2);
				getAddress(latLonPoint);
			}
		}
	};
	// 定位结果回调信息
	AMapLocationListener locationListener = new AMapLocationListener() {
		// Only successful fixes are used. The vague address joins the non-empty province, city,
		// district and street with no separator. The later reverse geocode result overwrites it in
		// onRegeocodeSearched.
		@Override
		public void onLocationChanged(AMapLocation loc) {
			if (null != loc) {
				if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
					houseModel.getHouseResourceAddr().setLatitude(
							loc.getLatitude() + "");
					houseModel.getHouseResourceAddr().setLongitude(
							loc.getLongitude() + "");
					String address = "";
					if (!TextUtils.isEmpty(loc.getProvince())) {
						address += loc.getProvince();
					}
					if (!TextUtils.isEmpty(loc.getCity())) {
						address += loc.getCity();
					}
					if (!TextUtils.isEmpty(loc.getDistrict())) {
						address += loc.getDistrict();
					}
					if (!TextUtils.isEmpty(loc.getStreet())) {
						address += loc.getStreet();
					}
					houseModel.getHouseResourceAddr().setVagueAddr(address);
					LatLng latLng = new LatLng(loc.getLatitude(),
							loc.getLongitude());
					// Jumps without animation, unlike the animated centring used elsewhere.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
							15));

					LatLonPoint latLonPoint = new LatLonPoint(
							loc.getLatitude(), loc.getLongitude());
					getAddress(latLonPoint);
					iHouseSupplementMapView.refreshData(houseModel, 3);
					// Stopping after the first success turns the 2000 ms continuous mode into a
					// single fix per start.
					locationClient.stopLocation();
				}
			}
		}
	};

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		LogUtils.e("start--locationing");
		// Uses the application context.
		locationClient = new AMapLocationClient(context.getApplicationContext());
		locationClient.setLocationOption(getDefaultOption());
		locationClient.setLocationListener(locationListener);
	}

	/**
	 * 默认的定位参数
	 *
	 */
	private AMapLocationClientOption getDefaultOption() {
		// Also stored in the field, because startLocation reapplies this same object.
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
		locationOption.setGpsFirst(false); // 可选，设置是否gps优先，只在高精度模式下有效。默认关闭
		locationOption.setHttpTimeOut(30000); // 可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
		locationOption.setInterval(2000); // 可选，设置定位间隔。默认为2秒
		locationOption.setNeedAddress(true); // 可选，设置是否返回逆地理地址信息。默认是true
		locationOption.setOnceLocation(false); // 可选，设置是否单次定位。默认是false
		locationOption.setOnceLocationLatest(false); // 可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
		return locationOption;
	}
	@Override
	public void startLocation() {
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}

	/**
	 * Drops the marker from a point 100 px above the target on screen, converted back to a LatLng.
	 * Every 16 ms the ratio elapsed/1500 goes through a BounceInterpolator to give t, and the
	 * position is start·(1−t) + target·t. The Handler binds to the calling thread's Looper, so
	 * that thread must have one.
	 */
	public void jumpPoint(final Marker marker, final LatLng toPosition) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(toPosition);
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
				double lng = t * toPosition.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * toPosition.latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				// Once the interpolator returns 1.0 (an elapsed of 1500 ms gives ratio 1.0, and
				// the bounce curve is 1.0 there), the marker sits exactly on the target and no
				// further frame is posted.
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * 响应地理编码
	 */
	public void getLatlon(final String name) {
		// The empty city argument leaves the search unrestricted by city; the answer arrives in
		// onGeocodeSearched.
		LogUtils.e("name:"+name);
		GeocodeQuery query = new GeocodeQuery(name, "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddress(LatLonPoint latLonPoint) {
		LogUtils.e("latlon=:" + latLonPoint.getLatitude() + "=="
				+ latLonPoint.getLongitude());
		// Searches within 200 metres using map-native coordinates; the answer arrives in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * Returns true when the form is valid, despite the name. It checks region, then address, then
	 * door number, and toasts the first one missing. It returns false with no toast if initData
	 * never bound the fields. On success it stores biotope and door number and sends tag 4.
	 */
	@Override
	public boolean isEmpty() {
		if (tv_pca != null && et_doornum != null) {
			if (TextUtils.isEmpty(tv_pca.getText().toString())) {
				ToastUtils.showLongAtScreenCenter(context,
						context.getString(R.string.house_supplement_choose_city_area));
				return false;
			}
			if (TextUtils.isEmpty(et_address.getText().toString())) {
				ToastUtils.showLongAtScreenCenter(context,
						context.getString(R.string.house_supplement_input_address));
				return false;
			}
			if (TextUtils.isEmpty(et_doornum.getText().toString())) {
				ToastUtils.showLongAtScreenCenter(context,
						context.getString(R.string.house_supplement_input_doornum));
				return false;
			}

			houseModel.getHouseResourceAddr().setBiotope(
					et_address.getText().toString());
			houseModel.getHouseResourceAddr().setDoornum(
					et_doornum.getText().toString());
			iHouseSupplementMapView.refreshData(houseModel, 4);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 添加地址的request的code
	 */
	private static final int ADD_HOUSE_ADDRESS = 1000;
	/**
	 * 编辑地址的request的code
	 */
	private static final int EDIT_HOUSE_ADDRESS = 1001;

	@Override
	public void addAddress(HouseInfo houseInfo) {

		iHouseSupplementMapView.startLoading();
		// The ADD code is echoed back in onSuccess and selects the add branch there.
		TangApis.addHouseAddress(ADD_HOUSE_ADDRESS, this, houseInfo);
	}

	@Override
	public void editAddress(HouseInfo houseInfo) {

		iHouseSupplementMapView.startLoading();
		// Uses the same API call as addAddress; only the EDIT code differs, and it selects the
		// edit branch of onSuccess.
		TangApis.addHouseAddress(EDIT_HOUSE_ADDRESS, this, houseInfo);
	}

	@Override
	public void onSuccess(int action, JSONObject obj) {
		super.onSuccess(action, obj);
		LogUtils.i("obj==" + obj.toString());
		iHouseSupplementMapView.stopLoading();
		// The server signals success with code "0"; any other code only stops the loading
		// indicator.
		if (TextUtils.equals("0", obj.optString("code"))) {
			if (action == ADD_HOUSE_ADDRESS) {
				LogUtils.i("id==" + houseModel.getHouseId());
				// Navigation happens only for a house with no id yet. The returned data is passed
				// on as houseAddressId, and this screen is finished.
				if (houseModel != null
						&& TextUtils.isEmpty(houseModel.getHouseId())) {
					ToastUtils.showLong(context, "添加成功");
					Intent intent=new Intent(activity, HouseSupplementTypeActivity.class);
					intent.putExtra("houseAddressId", obj.optString("data"));
					activity.startActivity(intent);
					activity.finish();
				}

			}

			if (action == EDIT_HOUSE_ADDRESS) {
				iHouseSupplementMapView.onSuccess(obj.optString("data"));
			}
		}
	}

	@Override
	public void onFaile(int action, String msg) {
		super.onFaile(action, msg);
		LogUtils.i("obj==" + msg);
		// Stops loading and shows the server message as it was given.
		iHouseSupplementMapView.stopLoading();
		ToastUtils.showLong(context, msg);
	}

	@Override
	public void onLinkedFailed(int action) {
		super.onLinkedFailed(action);
		// Stops loading and shows the no-network string.
		iHouseSupplementMapView.stopLoading();
		ToastUtils.showLong(context,
				context.getString(R.string.net_not));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
		RegeocodeAddress regeocodeAddress = regeocodeResult == null ? null
				: regeocodeResult.getRegeocodeAddress();
		// i is the search status; a failed status or a missing address leaves the model unchanged.
		if (AMapException.CODE_AMAP_SUCCESS == i && regeocodeAddress != null) {
			try {
				String province = regeocodeAddress.getProvince();
				String city = regeocodeAddress.getCity();
				String area = regeocodeAddress.getDistrict();
				// getStreetNumber() is dereferenced directly; the catch below logs any failure and
				// keeps the previous vague address.
				String street = regeocodeAddress.getStreetNumber().getStreet();
				String address = "";
				if (!TextUtils.isEmpty(province)) {
					address += province;
				}
				if (!TextUtils.isEmpty(city)) {
					address += city;
				}
				if (!TextUtils.isEmpty(area)) {
					address += area;
				}

				if (!TextUtils.isEmpty(street)) {
					address += street;
				}

				houseModel.getHouseResourceAddr().setVagueAddr(address);

			} catch (Exception e) {
				LogUtils.i("err==" + e.getMessage());
			}
		}

	}

	@Override
	public void onGeocodeSearched(final GeocodeResult geocodeResult, int i) {
		// 只处理成功且有结果的地理编码
		if (AMapException.CODE_AMAP_SUCCESS == i && geocodeResult != null
				&& geocodeResult.getGeocodeAddressList() != null
				&& !geocodeResult.getGeocodeAddressList().isEmpty()) {
			// Only the first candidate is used, and it is also reverse geocoded so the vague
			// address matches the new point.
			LatLonPoint latlon = geocodeResult.getGeocodeAddressList().get(0)
					.getLatLonPoint();
			getAddress(latlon);
			LatLng latLng = new LatLng(latlon.getLatitude(),
					latlon.getLongitude());
			// Clearing the map removes the previous marker before the new one is added, so only
			// one pin is shown.
			aMap.clear();
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
			Bitmap b = BitmapFactory.decodeResource(context.getResources(),
					R.mipmap.img_location);
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
					.fromBitmap(b);

			// Anchor (1,1) puts the icon's bottom-right corner on the coordinate. This marker also
			// enables cameraChangeListener from now on.
			geoMarker = aMap.addMarker(new MarkerOptions().anchor(1.0f, 1.0f)
					.position(latLng).icon(bitmapDescriptor));
			if (geoMarker != null) {

				jumpPoint(geoMarker, latLng);
			}
			houseModel.getHouseResourceAddr().setLatitude(latLng.latitude + "");
			houseModel.getHouseResourceAddr()
					.setLongitude(latLng.longitude + "");

			// Tag 2, the same as a finished camera move, because both set a new pinned point.
			iHouseSupplementMapView.refreshData(houseModel, 2);

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 销毁定位客户端，同时销毁本地定位服务。
		if (locationClient != null) {
			// Frees the location client created in initLocation.
			locationClient.onDestroy();
		}
		// unregisterReceiver throws IllegalArgumentException if initData never registered
		// mapReceive.
		context.unregisterReceiver(mapReceive);
	}

	/**
	 *地图页向addadress页广播的接收机
	 */
	private class MapReceive extends BroadcastReceiver{

		/**
		 * Forwards the serialized houseInfo extra to the view with tag 1; an intent without that
		 * extra is ignored.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent!=null){
				if(intent.getSerializableExtra("houseInfo")!=null){
					iHouseSupplementMapView.refreshData((HouseInfo)intent.getSerializableExtra("houseInfo"), 1);
				}
			}else{
				iHouseSupplementMapView.refreshData(null, 1);
			}
		}

	}

}
