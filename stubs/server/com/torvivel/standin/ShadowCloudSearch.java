package com.torvivel.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AMap's cloud table of houses. The SDK asks AMap's own server over HTTPS, which the stand-in
 * server cannot answer, so every run (src/test/resources/robolectric.properties names this shadow) has it: a
 * search in a city answers on the main looper with the stand-in's houses on sale there that have a position, each
 * with the custom fields the app's table has (houseid, roommode, price).
 */
@Implements(CloudSearch.class)
public class ShadowCloudSearch {
    private CloudSearch.OnCloudSearchListener listener;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setOnCloudSearchListener(CloudSearch.OnCloudSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void searchCloudAsyn(CloudSearch.Query query) {
        ArrayList<CloudItem> items = new ArrayList<>();
        for (Map<String, Object> house : StandInServer.collection("houses")) {
            if (query.getBound().getCity().equals(house.get("cityName")) && !Boolean.FALSE.equals(house.get("online"))
                    && house.get("latitude") != null && !String.valueOf(house.get("latitude")).isEmpty()) {
                CloudItem item = new CloudItem(String.valueOf(house.get("id")), new LatLonPoint(Double.parseDouble((String) house.get("latitude")),
                        Double.parseDouble((String) house.get("longitude"))), (String) house.get("title"), (String) house.get("vagueAddr"));
                HashMap<String, String> fields = new HashMap<>();
                fields.put("houseid", String.valueOf(house.get("id")));
                fields.put("roommode", String.valueOf(house.get("roommode")));
                fields.put("price", String.valueOf(house.get("price")));
                item.setCustomfield(fields);
                items.add(item);
            }
        }
        final CloudResult result = CloudResult.createPagedResult(query, items.size(), query.getBound(), query.getPageSize(), items);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCloudSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
