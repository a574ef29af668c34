/*
 * Queries a cloud map table for the houses in the city named by conditionString. It draws them as
 * markers through CloudOverlay and centres the map on the first result. Tapping a marker gives it
 * the selected icon, restores the icon of the previous selection, and passes the marker's object
 * to the presenter. setBottomValue and whetherToShowDetailInfo are the view methods that fill and
 * show the bottom panel. Tapping empty map hides the panel, and tapping the panel hands navigation
 * to the presenter. The MapView's lifecycle calls are forwarded from the activity's own.
 */
package com.torvivel.ui.activity.house;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.AMapException;
import com.torvivel.R;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseSearchHouseMapPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.CloudOverlay;
import com.torvivel.utils.PicassoUtils;

/**
 * 地图找房: 在高德云图中查出城市内的房源(自定义字段 houseid、roommode、price)标在地图上,
 * 点击标记在底部显示房源, 点击底部进入房源详情。
 * extra "conditionString": 搜索页标题上的城市名。
 */
public class HouseSearchHouseMapActivity extends BaseActivity implements IHouseSearchHouseMapView,
        CloudSearch.OnCloudSearchListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {

    /** 高德云图的表 id */
    private static final String TABLE_ID = "YOUR_AMAP_CLOUD_TABLE_ID";

    private MapView mapView;
    private AMap aMap;
    private CloudOverlay cloudOverlay;
    /**
     * Together with selectedIndex, this tracks the highlighted marker; a null marker with index -1
     * means nothing is selected yet.
     */
    private Marker selectedMarker;
    private int selectedIndex = -1;
    private LinearLayout ll_house_info;
    private ImageView iv_house_cover;
    private TextView tv_house_title;
    private TextView tv_house_price;
    /**
     * The city name, used both as the title and as the bound of the cloud search.
     */
    private String conditionString;
    private HouseSearchHouseMapPresenter houseSearchHouseMapPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_search_house_map);
        conditionString = getIntent().getStringExtra("conditionString");
        setTitle();
        initView(savedInstanceState);
        searchCloud();
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(conditionString);
        showTitleLine();
    }

    private void initView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs its own onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        ll_house_info = (LinearLayout) findViewById(R.id.ll_house_info);
        iv_house_cover = (ImageView) findViewById(R.id.iv_house_cover);
        tv_house_title = (TextView) findViewById(R.id.tv_house_title);
        tv_house_price = (TextView) findViewById(R.id.tv_house_price);
        ll_house_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is built a few lines later, but a click can only arrive after
                // onCreate returns, by which time the presenter exists.
                houseSearchHouseMapPresenter.setIntent();
            }
        });
        houseSearchHouseMapPresenter = new HouseSearchHouseMapPresenter(this, this);
    }

    /**
     * 按城市查询云图中的房源
     */
    private void searchCloud() {
        try {
            // An empty keyword with a city bound matches every row in that city. A page size of
            // 100 with a single asynchronous query fetches one page, so at most 100 houses.
            CloudSearch.Query query = new CloudSearch.Query(TABLE_ID, "", new CloudSearch.SearchBound(conditionString));
            query.setPageSize(100);
            CloudSearch cloudSearch = new CloudSearch(this);
            cloudSearch.setOnCloudSearchListener(this);
            cloudSearch.searchCloudAsyn(query);
        } catch (AMapException e) {
            // A query that cannot be built is only logged, and the map stays empty.
            e.printStackTrace();
        }
    }

    @Override
    public void onCloudSearched(CloudResult cloudResult, int code) {
        // Only a successful, non-empty result builds the overlay; otherwise no markers are added
        // and cloudOverlay stays unset.
        if (code == AMapException.CODE_AMAP_SUCCESS && cloudResult != null
                && cloudResult.getClouds() != null && cloudResult.getClouds().size() > 0) {
            cloudOverlay = new CloudOverlay(this, aMap, cloudResult.getClouds());
            cloudOverlay.addToMap();
            CloudItem first = cloudResult.getClouds().get(0);
            // Zoom 12, centred on the first returned house rather than on the middle of all
            // results.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(first.getLatLonPoint().getLatitude(),
                    first.getLatLonPoint().getLongitude()), 12));
        }
    }

    @Override
    public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int code) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A negative index means the marker is not one of the overlay's. Returning false leaves
        // the click to the map's default handling.
        int index = cloudOverlay.getPoiIndex(marker);
        if (index < 0) {
            return false;
        }
        // 上一个选中的标记恢复原样
        if (selectedMarker != null) {
            selectedMarker.setIcon(cloudOverlay.getUnBitmapDescriptor(selectedIndex));
        }
        marker.setIcon(cloudOverlay.getBitmapDescriptor(index));
        // The fields change only after the old icon is restored, because that restore needs the
        // old selectedIndex.
        selectedMarker = marker;
        selectedIndex = index;
        // The marker's attached object is passed to the presenter as a String; returning true
        // marks the click as handled.
        houseSearchHouseMapPresenter.getSimpleHouseInfo((String) marker.getObject());
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap outside a marker hides the bottom panel, but the highlighted marker keeps its
        // selected icon.
        whetherToShowDetailInfo(false);
    }

    @Override
    public void whetherToShowDetailInfo(boolean ifShow) {
        ll_house_info.setVisibility(ifShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBottomValue(HouseModel houseModel) {
        // Fills the panel with the cover image, title and ¥-prefixed price; showing the panel is
        // left to whetherToShowDetailInfo.
        new PicassoUtils(this).disPlay(houseModel.getCoverImg(), iv_house_cover);
        tv_house_title.setText(houseModel.getTitle());
        tv_house_price.setText("¥" + houseModel.getPrice());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map view's state into the bundle that onCreate later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        houseSearchHouseMapPresenter.onDestroy();
    }
}
