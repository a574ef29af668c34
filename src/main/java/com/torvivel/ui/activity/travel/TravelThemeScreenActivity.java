/*
 * Runs a theme filter screen whose title and right-hand labels are filled by
 * TravelThemeScreenPresenter. The presenter receives the intent, resources, fragment manager and
 * fragment container. Tapping the title passes the title view to the presenter; tapping the right
 * label opens TravelCityActivity for a result. A returned city has its name shown (cut to five
 * characters) and its code stored in city_code. The code is also posted as a Message to the
 * Handler registered through setHandler. getCityCode reports the code from preferences or from the
 * latest pick.
 */
package com.torvivel.ui.activity.travel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.presenter.travel.TravelThemeScreenPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.LogUtils;

public class TravelThemeScreenActivity extends BaseActivity implements View.OnClickListener,ITravelThemeScreenView {

    private String city_code;
    private TextView tv_title;
    private TextView tv_right;
    private RelativeLayout rl_fragment;
    private TravelThemeScreenPresenter themeScreenPresenter;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themescreen);
        initView();
        initData();

    }

    private void initView() {
        tv_title= (TextView) findViewById(R.id.tv_title);

        tv_right= (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);

        rl_fragment= (RelativeLayout) findViewById(R.id.rl_fragment);


        tv_title.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        showTitleLine();
        // The presenter is built and started in initView, before initData reads preferences. If
        // the presenter calls getCityCode during its own initData, it gets null.
        themeScreenPresenter=new TravelThemeScreenPresenter(this,this,getIntent(),getResources(),getSupportFragmentManager(),rl_fragment);
        themeScreenPresenter.initData();
    }

    private void initData() {
        // Reads the saved city code, with "" when none is stored. A later city pick in
        // onActivityResult overwrites this value.
        city_code = TangoApplication.preferences.getString("citycode_java","");
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setTitle(String text){
        tv_title.setText(text);
    }
    @Override
    public void setRight(String text){
        tv_right.setText(text);
    }
    @Override
    public void setTitleDrawables(Drawable drawables) {
        tv_title.setCompoundDrawables(null, null, drawables, null);
    }
    @Override
    public void setRightDrawables(Drawable drawables) {
        tv_right.setCompoundDrawables(null, null, drawables, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_title:
            themeScreenPresenter.titleEvent(tv_title);
        break;

        case R.id.tv_right:
            Intent intent=new Intent(this,TravelCityActivity.class);
            // Request code 0. onActivityResult checks neither the request code nor the result
            // code, so any non-null returned intent is treated as a city pick.
            startActivityForResult(intent, 0);
        break;

        default:
            break;
    }
    }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {

                Log.e("ThemeScreen","开始接受数据");
                if(data!=null){
                    String city_code=data.getStringExtra("city_code");
                    String city_name=data.getStringExtra("city_name");
                    LogUtils.e("ThemeScreen","城市返回数据"+city_code+city_name);
                    // Names longer than five characters are cut. For example, a seven-character
                    // name keeps only its first five.
                    if(city_name.length()>5){
                        city_name=city_name.substring(0,5);
                    }
                    tv_right.setText(city_name);
                    Log.e("ThemeScreen","成功获取到城市数据");
                    // The city code travels in msg.obj to whatever Handler setHandler stored.
                    // setHandler must have run before a city comes back.
                    Message msg=new Message();
                    msg.obj=city_code;
                    mHandler.sendMessage(msg);
                    // The local city_code hides the field, so this.city_code is needed to update
                    // the value getCityCode returns.
                    this.city_code=city_code;
                }

                super.onActivityResult(requestCode, resultCode, data);
        }

    public String getCityCode() {
        return city_code;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler=mHandler;
    }
}
