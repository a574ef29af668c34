/*
 * Second step of adding a house: the user places the house on a map, by location or address
 * search, before moving to the detailed address page. onCreate builds the views and the MapView,
 * creates the presenter with the map and calls initData, then starts locating. Locating may first
 * go through the permission request or the location settings screen, and both routes come back to
 * requestLocation. The presenter answers through doIntent, which delivers the incoming model and
 * takes a snapshot of its location fields, and through refreshView, refreshHouseInfo and
 * setZoomLevel. Tapping the address row sends both the current model and the snapshot to the
 * detail page. The MapView gets the activity's lifecycle calls.
 */
package com.torvivel.ui.activity.house;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.torvivel.R;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseStepTwoPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;

/**
 * 房间补充信息 步骤二
 */
public class HouseStepTwoActivity extends BaseActivity  implements IHouseStepTwoView,View.OnClickListener{
    private HouseStepTwoPresenter houseStepTwoPresenter;
    private EditText et_map_input;//地图的搜索框
    private HouseModel houseModel ;
    /**
     * Holds the location fields copied in doIntent. refreshHouseInfo later replaces houseModel but
     * leaves this copy alone, so the detail page gets both the earlier and the current values.
     */
    private HouseModel oldHouseModel = new HouseModel();//存放未修改前得模型
    private MapView mapView;//地图界面
    private RelativeLayout rl_address;//楼盘大概地址的
    private TextView tv_address_detail;
    /**
     * Matched in onRequestPermissionsResult. The settings screen is opened with request code 0,
     * and onActivityResult does not check the code.
     */
    private int REQUEST_CODE = 10;
    ImageView img_location;
    ImageView img_magnify;
    ImageView img_narrow;
    /**
     * Zoom starts at 15 and is kept between 2 and 20 by the zoom buttons. The presenter can
     * overwrite it through setZoomLevel.
     */
    private int level = 15;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_step_two);
        init(savedInstanceState);
    }
    private void init(Bundle savedInstanceState) {
        // Views and map are set up before the presenter, because the presenter takes mapView.
        // mapView.onCreate must receive savedInstanceState before the map is used.
        initView();
        initMap(savedInstanceState);
        houseStepTwoPresenter = new HouseStepTwoPresenter(this,this,mapView);
        houseStepTwoPresenter.initData();

        // On API 16 and above, a missing permission triggers a request, and locating waits for
        // onRequestPermissionsResult. Otherwise locating starts if a location provider is on. If
        // none is on, a dialog offers the location settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
        } else {
            if (isOPen(this)) {
                requestLocation();
            } else {//没打开GPS
                showDialog(R.string.gps_warning, R.string.gps_go_set, R.string.register_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Coming back from the settings screen lands in onActivityResult, which
                        // tries locating again.
                        startActivityForResult(intent, 0);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    private void requestLocation() {
        // The permission check is repeated here, so every caller, including the denied branch and
        // onActivityResult, starts locating only while permission is held.
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            houseStepTwoPresenter.startLocation();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
        img_location = (ImageView) findViewById(R.id.img_location);
        img_location.setOnClickListener(this);
        img_magnify = (ImageView) findViewById(R.id.img_magnify);
        img_magnify.setOnClickListener(this);
        img_narrow = (ImageView) findViewById(R.id.img_narrow);
        img_narrow.setOnClickListener(this);
    }

    /**
     * 初始化地图
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
    }

    /**
     * 初始化标题栏
     */
    @Override
    public void setTitle() {
        ImageView iv_map_back = (ImageView) findViewById(R.id.iv_map_back);
        iv_map_back.setOnClickListener(this);
        // et_map_input is assigned only in this method, and both search paths read it.
        et_map_input = (EditText) findViewById(R.id.et_map_input);
        et_map_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action on the keyboard triggers a search, with the same
                // empty-text check as the search button. Returning false leaves the event to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(et_map_input.getText().toString())) {
                        ToastUtils.showLong(HouseStepTwoActivity.this, "输入地址不能为空");
                    } else {
                        houseStepTwoPresenter.search(et_map_input.getText().toString());
                    }
                }
                return false;
            }
        });
        Button bton_map_search = (Button) findViewById(R.id.bton_map_search);
        bton_map_search.setOnClickListener(this);
    }

    //判定Location Manager是否打开
    public boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网络定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either the GPS provider or the network provider being enabled counts as on.
        return gps || network;
    }

    /**
     * 接收前几个页面传过来的数据,
     */
    @Override
    public void doIntent(HouseModel houseModel) {
        this.houseModel = houseModel;
        LogUtils.e("old:"+houseModel);
        //需要判断的数据
        oldHouseModel.setLongitude(houseModel.getLongitude());//经度
        oldHouseModel.setLatitude(houseModel.getLatitude());//纬度
        oldHouseModel.setVagueAddr(houseModel.getVagueAddr());//大概地址
        oldHouseModel.setDoornum(houseModel.getDoornum());//门牌号
        oldHouseModel.setBiotope(houseModel.getBiotope());//小区名称
        oldHouseModel.setCity(houseModel.getCity());//城市
        oldHouseModel.setArea(houseModel.getArea());
    }

    /**
     * 刷新界面
     */

    @Override
    public void refreshView(String vaguerAddressStr) {
        tv_address_detail.setText(vaguerAddressStr);
    }

    /**
     * 刷新新的房源数据
     */
    @Override
    public void refreshHouseInfo(HouseModel houseModel) {
        this.houseModel = houseModel;
        LogUtils.e(""+houseModel);
    }

    @Override
    public void setZoomLevel(int level) {
        // Later zoom button presses step from this value rather than from the starting 15.
        this.level = level;
    }

    /**
     * 允许还是拒绝授权的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {//权限
            // When permission is granted and a provider is on, locating starts. When no provider
            // is on, the settings screen opens directly, without the dialog used in init.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//有了权限，
                if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (isOPen(this)) {
                        requestLocation();
                    } else {// 没有打开GPS
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                }
            } else {//没有权限
                // When permission is denied, requestLocation's own check fails, so nothing is
                // started.
                requestLocation();
            }
        }
    }

    /**
     * 回调函数,用于知道是否有权限访问位置信息,要把结果传递给地图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request code and result, including the return from the settings screen.
        // requestLocation then locates only if permission is held.
        super.onActivityResult(requestCode, resultCode, data);
        //申请好权限或GPS了,跳转到设置,再返回到这齐访问位置请求
        requestLocation();
    }


    /**
     * 监听按钮事件
     */
    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.iv_map_back:
                back();
                break;
            case R.id.bton_map_search://搜索按钮
                if (TextUtils.isEmpty(et_map_input.getText().toString())) {
                    ToastUtils.showLong(this, "输入地址不能为空");
                } else {
                    houseStepTwoPresenter.search(et_map_input.getText().toString());
                }
                break;
            case R.id.rl_address://详细地址
                // The detail page gets the current model and the snapshot. Calling finish removes
                // this step, so the map is not kept behind it.
                Intent intent =new Intent(this,HouseStepTwoDetailAddressActivity.class);
                houseModel.getVagueAddr();
                intent.putExtra("houseInfo",houseModel);
                intent.putExtra("oldHouseInfo",oldHouseModel);
                startActivity(intent);
                finish();
                break;
            case R.id.img_narrow://缩小地图
                // For example, at level 15 a press sends 14 to the presenter's narrow. At level 2
                // the press does nothing.
                if ( level != 2){
                    level--;
                    houseStepTwoPresenter.narrow(level);
                }
                break;
            case R.id.img_magnify://放大地图
                // At level 20 a press does nothing. Otherwise the level goes up by one before
                // being sent to the presenter's magnify.
                if ( level != 20){
                    level++;
                    houseStepTwoPresenter.magnify(level);
                }
                break;
            case R.id.img_location://定位
                houseStepTwoPresenter.location();
                break;
        }
    }

    /**
     * 按键监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event is handled, and it shows the same leave prompt as the map's
        // back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
        }
        return false;
    }

    private void back() {
        // Confirming finishes this step and drops what was set on the map. Cancel only dismisses
        // the dialog.
        showDialog(R.string.house_add_step_prompt, R.string.register_ok, R.string.register_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }

        );
    }

    /**
     * 地图相关操作
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes its state into the same bundle that onCreate later hands to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
        mapView.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause (),实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // The presenter is released after the map view is destroyed.
        houseStepTwoPresenter.onDestroy();
    }
}
