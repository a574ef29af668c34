/*
 * Loads the city list through the presenter and starts a one-shot location request at the same
 * time. After a fixed delay it opens either the guide screen or the main screen, depending on two
 * stored preferences. The location callback writes the city name, city code and a derived code
 * into the shared preferences. Nothing waits for that callback, so if location has not succeeded
 * when the delay ends, the next screen sees whatever an earlier run stored, or nothing.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.presenter.SplashPresenter;
import com.torvivel.ui.mInterface.OnLocationListence;
import com.torvivel.utils.CommonUtils;
import com.torvivel.utils.LocationUtils;

/**
 * 启动页: 预加载城市列表, 定位并存下所在城市(city, citycode, citycode_java), 首次运行(或新版本首次运行)进入引导页, 否则进入首页。
 */
public class SplashActivity extends BaseActivity implements ISplashView {
    /**
     * Milliseconds from onCreate until goNext runs.
     */
    private static final int SPLASH_DELAY = 1500;
    private SplashPresenter splashPresenter;
    /**
     * Created while the activity is built on the main thread, so the delayed goNext also runs on
     * the UI thread; onDestroy empties its queue.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashPresenter = new SplashPresenter(this, this);
        splashPresenter.getAllCityList();
        LocationUtils.startLocation(this, new OnLocationListence() {
            @Override
            public void SuccessLocation(AMapLocation aMapLocation) {
                // commit writes synchronously, so all three keys are saved together; citycode_java
                // comes from CommonUtils.getCityCodeReplace, given the city code and the district
                // ad code.
                TangoApplication.preferences.edit().putString("city", aMapLocation.getCity()).putString("citycode", aMapLocation.getCityCode())
                        .putString("citycode_java", CommonUtils.getCityCodeReplace(aMapLocation.getCityCode(), aMapLocation.getAdCode())).commit();
            }

            // A failed location stores nothing, so the three keys keep the values from any earlier
            // successful run.
            @Override
            public void ErrorLocation(AMapLocation aMapLocation) {
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goNext();
            }
        }, SPLASH_DELAY);
    }

    /**
     * GuidePresenter.startBtn 写入 Member_Login_First=false 和 App_versionCode;
     * 二者缺一或版本号变了就再看一次引导页。
     */
    private void goNext() {
        // The default of true makes a fresh install count as a first run, whatever the stored
        // version.
        boolean first = TangoApplication.preferences.getBoolean("Member_Login_First", true);
        String versionCode = TangoApplication.preferences.getString("App_versionCode", "");
        Intent intent;
        // For example, Member_Login_First false plus a stored App_versionCode equal to the running
        // version opens MainActivity; after an app update the stored code differs, and the guide
        // shows again.
        if (first || !versionCode.equals(TangoApplication.getVersionCode(this))) {
            intent = new Intent(this, GuideActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing the splash means Back from the next screen does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so goNext cannot open a screen after the
        // splash is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (splashPresenter != null) {
            splashPresenter.onDestroy();
            splashPresenter = null;
        }
    }
}
