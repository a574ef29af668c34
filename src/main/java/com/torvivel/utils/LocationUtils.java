/*
 * Runs a single high-accuracy AMap location fix that includes address lookup and hands the result
 * to the caller's listener. Each call creates its own client, and the callback stops and destroys
 * that client, so nothing stays alive after the one answer.
 */
package com.torvivel.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torvivel.ui.mInterface.OnLocationListence;

/**
 * 高德单次定位
 */
public class LocationUtils {

    /**
     * 定位一次，结果交给 listence，之后释放定位客户端
     */
    public static void startLocation(Context context, final OnLocationListence listence) {
        // The application context is used so the client, which lives until the callback fires,
        // holds no reference to the caller's screen.
        final AMapLocationClient locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setHttpTimeOut(30000);
        option.setNeedAddress(true);
        // Once mode delivers a single result, which is why the listener can release the client
        // after its first call.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location and any non-success error code both go to ErrorLocation, which
                // can therefore receive null.
                if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    listence.SuccessLocation(aMapLocation);
                } else {
                    LogUtils.e("location", aMapLocation == null ? "null location" : aMapLocation.getErrorInfo());
                    listence.ErrorLocation(aMapLocation);
                }
                // Runs after either branch, so the client is released on failure as well as on
                // success.
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
        });
        locationClient.startLocation();
    }
}
