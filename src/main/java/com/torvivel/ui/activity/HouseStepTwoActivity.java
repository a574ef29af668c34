/*
 * Lets a landlord pick the house location on a map and carries it forward in a shared
 * LandlordHouseInfo. On create, a one-shot device fix fills the info and centres the map. After
 * that, each camera move, or each typed search that is geocoded to a point, ends in a
 * reverse-geocode that fills the province, city, district and address fields. The marker follows
 * the camera centre and bounces when it settles. Tapping the address row passes the filled info to
 * HouseStepThreeActivity and closes this screen.
 */
package com.torvivel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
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
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.torvivel.R;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.ui.activity.house.HouseStepThreeActivity;
import com.torvivel.util.LogUtil;

/**
 * 房东加入  地图定位
 */
public class HouseStepTwoActivity extends Activity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Map view whose lifecycle methods must be forwarded from this activity's onCreate, onResume,
     * onPause, onSaveInstanceState and onDestroy.
     */
    private MapView mapView;
    private TextView tv_address_detail;
    private EditText et_map_input;
    private RelativeLayout rl_address;
    private AMap aMap;
    /**
     * Draggable red marker kept at the camera centre while the map moves; animated by jumpPoint
     * once the camera stops.
     */
    private Marker geoMarker;
    private GeocodeSearch geocoderSearch;
    /**
     * Info object received from the previous step. The location callbacks and the geocode
     * callbacks all write into it, and the address row hands it on.
     */
    private LandlordHouseInfo landlordHouseInfo;
    /**
     * Last settled camera centre, set only in onCameraChangeFinish.
     */
    private double lat;
    private double lon;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Callback handed in by the map when its location layer activates; cleared on deactivate so
     * fixes stop being forwarded to the blue dot.
     */
    private LocationSource.OnLocationChangedListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntent runs first because every map and location callback writes into
        // landlordHouseInfo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_step_two);
        initIntent();
        initTitle();
        /**
         * 设置map
         */
        initMap(savedInstanceState);
        /**
         * 地址详情
         */
        initView();
    }

    /**
     * 获取当前实例的houseInfo
     */
    private void initIntent() {
        // Cast from the "houseInfo" extra; if the extra is missing this is null and the later
        // setter calls in the callbacks would fail.
        landlordHouseInfo = (LandlordHouseInfo) getIntent().getSerializableExtra("houseInfo");
    }

    /**
     * 地址选择页面
     */
    private void initView() {
        // The whole address row is the "next step" button; see the rl_address case in onClick.
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
    }

    /**
     * title布局
     */
    private void initTitle() {
        ImageView iv_map_back = (ImageView) findViewById(R.id.iv_map_back);
        iv_map_back.setOnClickListener(this);
        et_map_input = (EditText) findViewById(R.id.et_map_input);
        // Pressing the keyboard's search action geocodes the typed text directly. Unlike the
        // search button, it has no empty-text check.
        et_map_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getLatlon(et_map_input.getText().toString());
                }

                // Returning false lets the system also run its default handling for the action.
                return false;
            }
        });
        Button bton_map_search = (Button) findViewById(R.id.bton_map_search);
        bton_map_search.setOnClickListener(this);

    }

    /**
     * 设置map属性
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        // Builds the map and the geocoder. initLocation must run before setLocationSource, because
        // activate and deactivate call locationClient.
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
            // Anchor (1,1) puts the bottom-right corner of the icon on the coordinate, not the tip
            // of the pin.
            geoMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(1f, 1f)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory
                            .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            setUpMap();
        }
        /**
         * 定位初始化
         */
        initLocation();
        // 设置缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        //实例化GeocodeSearch对象
        geocoderSearch = new GeocodeSearch(this);
        //设置监听
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Ties the map's location layer to the same client. Activation restarts fixes and
        // deactivation stops them, so a tap on the my-location button triggers a fresh fix.
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                mListener = onLocationChangedListener;
                locationClient.startLocation();
            }

            @Override
            public void deactivate() {
                mListener = null;
                locationClient.stopLocation();
            }
        });
        // 显示定位层和定位按钮
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    private void setUpMap() {
        /**
         * 设置监听
         */
        aMap.setOnCameraChangeListener(cameraChangeListener);
    }

    /**
     * 监听 相机模式 变更
     */
    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        // Fires repeatedly during a pan or zoom; keeps the marker on the screen centre and hides
        // its info window so it does not trail behind.
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (geoMarker != null) {
                LatLng latLng = cameraPosition.target;
                geoMarker.setPosition(latLng);
                geoMarker.hideInfoWindow();
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Runs once the camera settles. It records the centre, bounces the marker and writes
            // the coordinates into the info. It then starts a reverse-geocode whose result arrives
            // in onRegeocodeSearched.
            if (geoMarker != null) {
                LatLng latLng = cameraPosition.target;

                lat = latLng.latitude;
                lon = latLng.longitude;
                jumpPoint(geoMarker, latLng);
                LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                // Coordinates are stored as strings by concatenation, e.g. 39.9 becomes "39.9".
                landlordHouseInfo.setLatitude("" + lat);
                landlordHouseInfo.setLongitude("" + lon);

                getAddress(latLonPoint);
            }
        }
    };

    /**
     * AMapLocationListener监听器类， 和Location回调相关的方法
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Handles a device fix. On success it copies the address parts into the info, feeds the
        // map's blue dot, centres at zoom 15 and drops an extra marker titled with the city. It
        // then stops the client, so only the first good fix is used, even though the option asks
        // for a 2 s interval.
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc && loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                landlordHouseInfo.setLatitude("" + loc.getLatitude());
                landlordHouseInfo.setLongitude("" + loc.getLongitude());
                landlordHouseInfo.setVagueAddr(loc.getAddress());
                // The country name is stored through setStatus.
                landlordHouseInfo.setStatus(loc.getCountry());
                landlordHouseInfo.setProvinceName(loc.getProvince());
                landlordHouseInfo.setCityName(loc.getCity());
                landlordHouseInfo.setCity_code(loc.getCityCode());
                landlordHouseInfo.setAreaName(loc.getDistrict());
                // The district code is parsed to an int only when present; an empty code leaves
                // the area unchanged.
                if (!TextUtils.isEmpty(loc.getAdCode())) {
                    landlordHouseInfo.setArea(Integer.parseInt(loc.getAdCode()));
                }
                if (mListener != null) {
                    mListener.onLocationChanged(loc);
                }

                tv_address_detail.setText(loc.getAddress());
                LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                //移动地图
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                //添加标记
                aMap.addMarker(new MarkerOptions().position(latLng).title(loc.getCity()));
                //停止定位
                locationClient.stopLocation();
            } else {
                // Any null fix or non-success error code only changes the text; the client keeps
                // running and tries again at the next interval.
                tv_address_detail.setText("定位失败");
            }
        }
    };

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Creates the client with the application context and the listener above, then starts it.
        // The option is built here by getDefaultOption, which also stores it in locationOption for
        // startLocation to reuse.
        LogUtil.logD("start--locationing");
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数和回调监听
        locationClient.setLocationOption(getDefaultOption());
        locationClient.setLocationListener(locationListener);
        //开始定位
        startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Assigned to the field as well as returned, because startLocation re-applies
        // locationOption. It must therefore be built before startLocation is first called.
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        locationOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        locationOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        locationOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        locationOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        locationOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        locationOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        return locationOption;
    }

    /**
     * 改变标记的跳动效果
     *
     * @param marker
     * @param latLng
     */
    public void jumpPoint(final Marker marker, final LatLng latLng) {
        // Drops the marker from 100 px above latLng onto latLng over 1500 ms. The raised point is
        // found by converting latLng to screen pixels, shifting y by -100 and converting back.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        final Point startPoint = proj.toScreenLocation(latLng);
        startPoint.offset(0, -100);
        final LatLng startLatLng1 = proj.fromScreenLocation(startPoint);
        final long duration = 1500;
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each frame blends the two points by the bounce-eased fraction t. For example, t
                // = 0.25 puts the marker a quarter of the way from the raised point down to
                // latLng. The frame reposts itself every 16 ms until t reaches 1.
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * latLng.longitude + (1 - t) * startLatLng1.longitude;
                double lat = t * latLng.latitude + (1 - t) * startLatLng1.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }


    /**
     * 根据详细地址获取经纬度
     */
    public void getLatlon(final String strName) {
        // Empty city argument means the name is searched without a city filter; the result arrives
        // in onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(strName, "");
        // 设置异步查询条件
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 根据经纬度获取地址详细描述
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");// 第一个参数表示一个Latlng(经纬度)，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 定位开始
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * title点击
     *
     * @param v
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_map_back:
                finish();
                break;
            case R.id.bton_map_search:
                // Blank input is rejected with a toast, and no geocode request is sent.
                if (TextUtils.isEmpty(et_map_input.getText().toString())) {
                    Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                getLatlon(et_map_input.getText().toString());
                break;
            case R.id.rl_address:
                // Hands the current info to the next step and finishes this screen, so going back
                // from step three skips this map.
                Intent intent = new Intent(this, HouseStepThreeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("houseInfo", landlordHouseInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
        // Releases the location client; it is created in onCreate, so it is never null here.
        locationClient.onDestroy();
    }

    /**
     * 经纬度 获取详细地址
     *
     * @param regeocodeResult 地址详情
     * @param i               结果码
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only a success code is handled; other codes leave the fields and text as they were.
        if (AMapException.CODE_AMAP_SUCCESS == i) {
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            try {
                // The values are read in order and the setters follow. If the district code is not
                // numeric, parseInt throws after the name setters have run. The catch then skips
                // the text update, so the info changes but the shown address does not.
                String zhou = regeocodeAddress.getProvince();
                String shi = regeocodeAddress.getCity();
                String shi_code = regeocodeAddress.getCityCode();
                String qu = regeocodeAddress.getDistrict();
                String qu_code = regeocodeAddress.getAdCode();
                String address = regeocodeAddress.getFormatAddress();
                landlordHouseInfo.setVagueAddr(address);
                landlordHouseInfo.setProvinceName(zhou);
                landlordHouseInfo.setCityName(shi);
                landlordHouseInfo.setCity_code(shi_code);
                landlordHouseInfo.setAreaName(qu);
                landlordHouseInfo.setArea(Integer.parseInt(qu_code));
                tv_address_detail.setText(address);
            } catch (Exception e) {
            }
        }

    }

    /**
     * 根据地址获取经纬度
     *
     * @param geocodeResult
     * @param i
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // 没有搜索结果时不处理
        if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null
                || geocodeResult.getGeocodeAddressList().isEmpty()) {
            return;
        }
        // Only the first match is used; e.g. a search with several matches jumps to whichever the
        // service lists first.
        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
        LatLonPoint latLonPoint = address.getLatLonPoint();
        LatLng latLng = null;
        if (null != geoMarker) {
            latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
            jumpPoint(geoMarker, latLng);
        }
        // Starts the reverse-geocode for the found point, so the address text and name fields come
        // from that point rather than from the typed string.
        getAddress(latLonPoint);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        landlordHouseInfo.setLatitude("" + latLng.latitude);
        landlordHouseInfo.setLongitude("" + latLng.longitude);
    }
}
