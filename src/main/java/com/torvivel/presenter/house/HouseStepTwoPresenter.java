/*
 * Lets the user pick a house's position on an AMap 2D map and fills the shared HouseModel with its
 * coordinates and address. initData must run first: it reads the model from the hosting Activity's
 * intent and creates the map marker, location client and geocoder that every other method uses.
 * Three inputs move the point: a device location fix, the user panning the map, or a place-name
 * search. Each ends in a reverse geocode whose callback writes province, city, district and street
 * into the model and pushes the model and a combined address string to the view.
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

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
import com.amap.api.maps2d.model.MyLocationStyle;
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
import com.torvivel.entity.HouseModel;
import com.torvivel.ui.activity.house.IHouseStepTwoView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.StringUtils;

public class HouseStepTwoPresenter implements IHouseStepTwoPresenter, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * The view receives the same HouseModel instance that the callbacks below keep mutating, so
     * its copy stays current.
     */
    private IHouseStepTwoView iHouseStepTwoView;
    /**
     * Must be an Activity: initData casts it to read the launching intent.
     */
    private Context context;
    private MapView mapView;

    private GeocodeSearch geocoderSearch;
    private AMap aMap;

    // 地图中心标注
    private Marker geoMarker;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private MyLocationStyle myLocationStyle;


    /**
     * Latest map-centre coordinates, updated each time a camera move finishes.
     */
    private double lat, lon;
    /**
     * Null until initData runs; the camera, location and geocode callbacks all write into it and
     * would fail before then.
     */
    private HouseModel houseModel = null;


    public HouseStepTwoPresenter(IHouseStepTwoView iHouseStepTwoView, Context context, MapView mapView) {
        this.iHouseStepTwoView = iHouseStepTwoView;
        this.context = context;
        this.mapView = mapView;
    }

    @Override
    public void initData() {
        // The model comes from the "houseInfo" extra; without that extra it stays null and the
        // callbacks cannot write into it.
        houseModel = (HouseModel) ((Activity) context).getIntent().getSerializableExtra("houseInfo");
        iHouseStepTwoView.doIntent(houseModel);
        iHouseStepTwoView.setTitle();
        // Map setup comes last because the marker and geocoder callbacks write into houseModel,
        // which must already be loaded.
        setMap();
    }

    private void setMap() {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_location);
        BitmapDescriptor icon2 = BitmapDescriptorFactory.fromBitmap(bitmap);
        // The null check limits marker creation and listener wiring to the first call; the
        // location client and geocoder are rebuilt on each call.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Draggable marker that onCameraChange keeps at the map centre.
            geoMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(1, 1)//设置锚点
                    .draggable(true)
                    .icon(icon2));
            setUpMap();
        }
        // The location client must exist before the location source below can start or stop it.
        initLocation();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
        aMap.setMyLocationEnabled(true);

        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Hands start and stop of the location client to the map's my-location layer; the map's
        // listener argument is ignored, so fixes reach only locationListener.
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                locationClient.startLocation();
            }

            @Override
            public void deactivate() {
                locationClient.stopLocation();
            }
        });

        aMap.getUiSettings().setZoomGesturesEnabled(true);



    }

    private void setUpMap() {
        aMap.setOnCameraChangeListener(cameraChangeListener);
    }

    //根据中心点的改变
    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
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
            if (geoMarker != null) {
                LatLng latLng = cameraPosition.target;
                // Both fields and the model receive the centre, e.g. latitude 30.5 is stored as
                // the string "30.5" via concatenation.
                lat = latLng.latitude;
                lon = latLng.longitude;
                jumpPoint(geoMarker, latLng);
                LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                houseModel.setLatitude(lat + "");
                houseModel.setLongitude(lon + "");
                // The zoom is truncated for the view, e.g. 15.7 is reported as 15.
                int zoomLevel = (int) aMap.getCameraPosition().zoom;
                iHouseStepTwoView.setZoomLevel(zoomLevel);
                // The street-level address arrives later in onRegeocodeSearched.
                getAddress(latLonPoint);
            }
        }
    };

    /**
     * Builds the client without starting it; the map's location source or location() starts it.
     */
    private void initLocation() {
        LogUtils.e("start--locationing");
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {

        // Kept in a field so startLocation can reapply the same settings.
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否gps优先
        locationOption.setGpsFirst(false);
        // 设置网络请求超时时间为30秒
        locationOption.setHttpTimeOut(30000);
        // 设置定位请求时间间隔为2s
        locationOption.setInterval(2000);
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        // 设置是否只定位一次
        locationOption.setOnceLocation(false);
        // 设置是否获取最近的定位结果
        locationOption.setOnceLocationLatest(false);
        return locationOption;
    }

    /**
     * Reuses the options from getDefaultOption, so it requires initLocation to have run.
     */
    public void startLocation() {
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            //定位成功回调信息，设置相关消息
            if (null != loc && loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                houseModel.setLatitude(loc.getLatitude() + "");
                houseModel.setLongitude(loc.getLongitude() + "");
                houseModel.setNationalName(loc.getCountry());//国家
                houseModel.setProvinceName(loc.getProvince());//省名称
                houseModel.setCityName(loc.getCity());//城市名称
                // City is derived from the adcode through StringUtils.replaceString, while area
                // below keeps the raw adcode.
                houseModel.setCity(StringUtils.replaceString(loc.getAdCode()));//城市编号
                houseModel.setAreaName(loc.getDistrict());//地区名称
                houseModel.setArea(loc.getAdCode());//地区编号
                houseModel.setStreetName(loc.getStreet());//街道
                houseModel.setBiotope(loc.getStreet());//小区默认就是街道名称
                // The combined address stays empty when no province is reported, so partial
                // results do not produce a fragment.
                String vagueAddr = "";
                if (!TextUtils.isEmpty(loc.getProvince())) {
                    vagueAddr = loc.getProvince() + loc.getCity() + loc.getDistrict() + loc.getStreet();
                }
                houseModel.setVagueAddr(vagueAddr);//模糊地址
                iHouseStepTwoView.refreshHouseInfo(houseModel);
                iHouseStepTwoView.refreshView(vagueAddr);
                //定位到位置并且移动到地图位置，绘制大头针
                aMap.clear();
                LatLng pos = new LatLng(loc.getLatitude(), loc.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 15));
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_location);
                BitmapDescriptor icon2 = BitmapDescriptorFactory.fromBitmap(bitmap);
                geoMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(1, 1)//设置锚点
                        .position(pos)
                        .icon(icon2));
                // The options ask for a fix every 2 s, but stopping here after the first success
                // means each start yields a single position.
                locationClient.stopLocation();
            } else {
                //定位失败
                iHouseStepTwoView.refreshView("定位失败");
            }
        }
    };

    /**
     * 屏幕中心marker 跳动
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
                float t = interpolator.getInterpolation(elapsed / (float) duration);
                double lng = t * latLng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * latLng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * 响应地理编码
     */
    public void getLatlon(final String strName) {
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        GeocodeQuery query = new GeocodeQuery(strName, "");
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void search(String strName) {
        getLatlon(strName);
    }

    @Override
    public void magnify(int zoomLevel) {
        LatLng latLng = new LatLng(Double.parseDouble(houseModel.getLatitude()), Double.parseDouble(houseModel.getLongitude()));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }

    @Override
    public void narrow(int zoomLevel) {
        LatLng latLng = new LatLng(Double.parseDouble(houseModel.getLatitude()), Double.parseDouble(houseModel.getLongitude()));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }

    @Override
    public void location() {
        locationClient.startLocation();
    }


    /**
     * 逆地理编码查询回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Other codes leave houseModel unchanged.
        if (AMapException.CODE_AMAP_SUCCESS == rCode && result != null) {
            RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            // If getStreetNumber throws here, no setter has run yet, so the swallowed exception
            // leaves the model unchanged.
            try {
                String provinceName = regeocodeAddress.getProvince();// 省级行政区
                String cityName = regeocodeAddress.getCity();// 市级行政区
                String cityCode = regeocodeAddress.getCityCode();// 城市编码
                String areaName = regeocodeAddress.getDistrict();// 区（县）行政区
                String areaCode = regeocodeAddress.getAdCode();// 区域编码
                String streetName = regeocodeAddress.getStreetNumber().getStreet();// 街道
                houseModel.setProvinceName(provinceName);
                houseModel.setCityName(cityName);
                // As in the location callback, city comes from the adcode and not from cityCode,
                // which is only logged.
                houseModel.setCity(StringUtils.replaceString(areaCode));
                houseModel.setAreaName(areaName);
                houseModel.setArea(areaCode);
                houseModel.setStreetName(streetName);
                houseModel.setBiotope(streetName);
                LogUtils.e("citycode:" + cityCode);
                String vagueAddr = "";
                if (!TextUtils.isEmpty(provinceName)) {
                    vagueAddr = provinceName + cityName + areaName + streetName;
                }
                houseModel.setVagueAddr(vagueAddr);
                iHouseStepTwoView.refreshHouseInfo(houseModel);
                iHouseStepTwoView.refreshView(vagueAddr);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 地址搜索回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (AMapException.CODE_AMAP_SUCCESS != rCode || result == null || result.getGeocodeAddressList() == null
                || result.getGeocodeAddressList().isEmpty()) {
            return;
        }
        GeocodeAddress address = result.getGeocodeAddressList().get(0);
        LatLonPoint llp = address.getLatLonPoint();
        LatLng latLng = null;
        if (geoMarker != null) {
            latLng = new LatLng(llp.getLatitude(), llp.getLongitude());
            jumpPoint(geoMarker, latLng);
        }
        // Issued before the camera move; its callback later overwrites the address fields for this
        // point.
        getAddress(llp);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        houseModel.setLatitude(latLng.latitude + "");
        houseModel.setLongitude(latLng.longitude + "");
    }

    /**
     * 销毁定位客户端
     */
    public void onDestroy() {
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }
}
