/*
 * Centres a map at zoom 15 on one house, marked in red, with the address in an info window. When a
 * category keyword is passed, it runs one POI search within a fixed radius of the house and adds
 * each hit as an azure marker with its title and snippet. Without SEARCH_TYPE the screen shows
 * only the house location. The MapView's lifecycle is forwarded from the activity.
 */
package com.torvivel.ui.activity.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torvivel.R;
import com.torvivel.ui.activity.BaseActivity;

/**
 * 房源位置大图 / 周边: 地图上标出房源位置; 传入 SEARCH_TYPE(景点、美食、地铁|公交站)时再标出房源周边的该类地点。
 * extras: HOUSE_LONLAT (LatLonPoint), SEARCH_TYPE, HOUSE_ADDRESS。
 */
public class HouseSearchMapActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    /** 周边搜索半径(米) */
    private static final int SEARCH_RADIUS = 2000;

    private MapView mapView;
    private AMap aMap;
    /**
     * Must be in the intent, since onCreate reads its coordinates without a check.
     */
    private LatLonPoint houseLonLat;
    private String searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_search_map);
        houseLonLat = getIntent().getParcelableExtra("HOUSE_LONLAT");
        searchType = getIntent().getStringExtra("SEARCH_TYPE");
        String address = getIntent().getStringExtra("HOUSE_ADDRESS");

        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The keyword may join categories with |, which the title shows as 、, so 地铁|公交站 reads
        // 地铁、公交站.
        setTitleStr(TextUtils.isEmpty(searchType) ? "房源位置" : searchType.replace("|", "、"));
        showTitleLine();

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        LatLng houseLatLng = new LatLng(houseLonLat.getLatitude(), houseLonLat.getLongitude());
        Marker houseMarker = aMap.addMarker(new MarkerOptions().position(houseLatLng).title(address)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_location_red)));
        // An info window without a title would be empty, so it opens only when an address was
        // passed.
        if (!TextUtils.isEmpty(address)) {
            houseMarker.showInfoWindow();
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(houseLatLng, 15));

        if (!TextUtils.isEmpty(searchType)) {
            // Empty category and city arguments leave the search limited only by the circle set
            // below.
            PoiSearch.Query query = new PoiSearch.Query(searchType, "", "");
            // Only the first page is requested, so at most 20 nearby places are marked.
            query.setPageSize(20);
            PoiSearch poiSearch = new PoiSearch(this, query);
            // A circle of SEARCH_RADIUS metres (2000), centred on the house.
            poiSearch.setBound(new PoiSearch.SearchBound(houseLonLat, SEARCH_RADIUS));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        // A failed search or a null list adds nothing, and the house marker stays alone.
        if (code == AMapException.CODE_AMAP_SUCCESS && poiResult != null && poiResult.getPois() != null) {
            for (PoiItem poiItem : poiResult.getPois()) {
                // Default azure markers keep nearby places distinct from the red house marker; the
                // title and snippet fill each marker's info window.
                aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()))
                        .title(poiItem.getTitle()).snippet(poiItem.getSnippet())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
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
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
