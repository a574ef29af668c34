package com.torvivel.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for AMap's location (the device's place). Under Robolectric AMap's location service (its own
 * APSService, which asks AMap's servers) never answers, so every run (src/test/resources/robolectric.properties
 * names this shadow) has it: a location started answers on the main looper with {@link #fix}, or with a failed
 * fix when it is null (a test that needs no fix sets that itself).
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
    /** Where the device is: Beijing, Chaoyang district, near Guomao. */
    public static AMapLocation fix = beijing();

    private AMapLocationListener listener;

    public static AMapLocation beijing() {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(39.9087);
        location.setLongitude(116.4605);
        location.setCityCode("010");
        location.setAdCode("110105");
        location.setCity("北京市");
        location.setDistrict("朝阳区");
        return location;
    }

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void startLocation() {
        final AMapLocation answer;
        if (fix != null) {
            answer = fix;
        } else {
            answer = new AMapLocation("");
            answer.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(answer);
            }
        });
    }

    @Implementation
    protected void stopLocation() {
    }

    @Implementation
    protected void onDestroy() {
    }
}
