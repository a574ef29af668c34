/*
 * Screen where a house's address is set on a map. It reads the house passed in the intent, hands
 * the map view and address fields to HouseSupplementMapPresenter, and receives results back
 * through refreshData, dragMap, onSuccess and setHouseInfoDetail. refreshData uses a tag to pick
 * which address fields to copy into houseInfo, the state every path here works on. Next is
 * accepted only after the map has been dragged at least once. Then a house that already has an id
 * is saved through the presenter's editAddress, while a house without one is carried forward to
 * HouseSupplementTypeActivity.
 */
package com.torvivel.ui.activity.house;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementEditPresenter;
import com.torvivel.presenter.house.HouseSupplementMapPresenter;
import com.torvivel.presenter.house.IHouseSupplementMapView;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

public class HouseSupplementMapActivity extends BaseActivity implements IHouseSupplementMapView, View.OnClickListener, IHouseSupplementEditView {

    /**
     * Stays null if the intent carried no house; refreshData then creates an empty one so later
     * tags have somewhere to write.
     */
    private HouseInfo houseInfo = null;//房源实体类
    private HouseSupplementMapPresenter houseSupplementMapPresenter;
    private TextView tv_spca;
    private MapView mapView;
    private EditText et_detail_address;
    private EditText et_doornum;
    private HouseSupplementEditPresenter houseSupplementEditPresenter;
    /**
     * Counts dragMap callbacks; the Next button requires it to be above zero.
     */
    private int isDrag = 0;
    /**
     * Request code used when asking again for location permission in onActivityResult.
     */
    private static final int REQUEST_CODE = 1002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_map);
        //获取传递过来的房源模型
        initIntent();

        initTitle();
        // Must also run before initView, which builds the presenter with mapView; the map view
        // needs onCreate with the saved state before it is used.
        initMap(savedInstanceState);
        initView();

    }

    private void initView() {
        LinearLayout ll_address = findViewById(R.id.ll_address);
        // Returning true consumes every touch on the address panel, so no touch there is handed on
        // to other views.
        ll_address.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RelativeLayout rl_spca = findViewById(R.id.rl_spca);
        rl_spca.setOnClickListener(this);
        tv_spca = (TextView) findViewById(R.id.tv_spca);
        et_detail_address = findViewById(R.id.et_detail_address);
        et_doornum = findViewById(R.id.et_doornum);

        houseSupplementMapPresenter = new HouseSupplementMapPresenter(this, mapView, this);
        houseSupplementMapPresenter.initData(houseInfo, tv_spca, et_detail_address, et_doornum);
        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);
    }


    //点击事件的处理
    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getString(R.string.house_supplement_map_title));
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("下一步");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the presenter's isEmpty() returns true; after that at
                // least one drag is required, otherwise a centred toast asks the user to drag the
                // map.
                if (houseSupplementMapPresenter.isEmpty()) {
                    if (isDrag > 0) {
                        LogUtils.e("id="+(houseInfo != null ? houseInfo.getHouseId() : null));
                        // A house with a non-empty id has its address saved in place; a new house
                        // takes the collected address on to the type screen, and this screen
                        // closes.
                        if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {
                            houseSupplementMapPresenter.editAddress(houseInfo);
                        } else {
                            Intent intent = new Intent(HouseSupplementMapActivity.this, HouseSupplementTypeActivity.class);
                            intent.putExtra("houseInfo", houseInfo);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtils.showLongAtScreenCenter(TangoApplication.getContext(), getString(R.string.house_supplement_map_drag_location));
                    }
                }
            }
        });
    }



    //初始化地图控件
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
    }

    //接收intent数据
    private void initIntent() {
        houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        LogUtils.i("obj=="+houseInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_spca:
                // The region row opens the province picker with the current houseInfo.
                Intent intent = new Intent(this, HouseSupplementProvinceActivity.class);
                intent.putExtra("houseInfo", houseInfo);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the presenter can handle permission results, including the request sent
        // from onActivityResult with REQUEST_CODE.
        houseSupplementMapPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("======="+ AndPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION));
        // Runs for any request code. If fine location permission is now granted, location starts;
        // otherwise the permission is requested again.
        if (AndPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            houseSupplementMapPresenter.startLocation();
        } else {
            AndPermission.with(this)
                    .requestCode(REQUEST_CODE)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .send();
        }
    }

    @Override
    public void refreshData(HouseInfo houseModel, int tag) {
        if (houseInfo == null) {
            houseInfo = new HouseInfo();
        }
        if (tag == 1 && houseModel != null) {
            HouseInfo.HouseResourceAddrBean houseResourceAddrBean = houseModel.getHouseResourceAddr();
            // The national code and name are fixed constants, while province, city and area come
            // from houseModel.
            houseResourceAddrBean.setNational("10001");
            houseResourceAddrBean.setNationalName("中国");
            houseResourceAddrBean.setProvince(houseModel.getHouseResourceAddr().getProvince());
            houseResourceAddrBean.setProvinceName(houseModel.getHouseResourceAddr().getProvinceName());
            houseResourceAddrBean.setCity(houseModel.getHouseResourceAddr().getCity());
            houseResourceAddrBean.setCityName(houseModel.getHouseResourceAddr().getCityName());
            houseResourceAddrBean.setArea(houseModel.getHouseResourceAddr().getArea());
            houseResourceAddrBean.setAreaName(houseModel.getHouseResourceAddr().getAreaName());

            houseInfo.getHouseResourceAddr().setNational("10001");
            houseInfo.getHouseResourceAddr().setNationalName("中国");
            houseInfo.getHouseResourceAddr().setProvince(houseModel.getHouseResourceAddr().getProvince());
            houseInfo.getHouseResourceAddr().setProvinceName(houseModel.getHouseResourceAddr().getProvinceName());
            houseInfo.getHouseResourceAddr().setCity(houseModel.getHouseResourceAddr().getCity());
            houseInfo.getHouseResourceAddr().setCityName(houseModel.getHouseResourceAddr().getCityName());
            houseInfo.getHouseResourceAddr().setArea(houseModel.getHouseResourceAddr().getArea());
            houseInfo.getHouseResourceAddr().setAreaName(houseModel.getHouseResourceAddr().getAreaName());


            // The label leaves out an empty city or area name. The geocoding query below does the same.
            if (TextUtils.isEmpty(houseResourceAddrBean.getAreaName())) {
                tv_spca.setText(houseResourceAddrBean.getProvinceName() + (TextUtils.isEmpty(houseResourceAddrBean.getCityName()) ? "" : houseResourceAddrBean.getCityName()));
            } else {
                tv_spca.setText(houseResourceAddrBean.getProvinceName() + houseResourceAddrBean.getCityName() + houseResourceAddrBean.getAreaName());
            }
            // The geocoding query joins only the non-empty parts. For example, province "P", city
            // "C" and an empty area give "PC".
            houseSupplementMapPresenter.getLatlon(houseResourceAddrBean.getProvinceName() + (TextUtils.isEmpty(houseResourceAddrBean.getCityName()) ? "" : houseResourceAddrBean.getCityName()) + (TextUtils.isEmpty(houseResourceAddrBean.getAreaName()) ? "" : houseResourceAddrBean.getAreaName()));
        }
        if (tag == 2) {
            HouseInfo.HouseResourceAddrBean houseResourceAddrBean = houseInfo.getHouseResourceAddr();
            houseResourceAddrBean.setLatitude(houseModel.getHouseResourceAddr().getLatitude());
            houseResourceAddrBean.setLongitude(houseModel.getHouseResourceAddr().getLongitude());

            houseInfo.getHouseResourceAddr().setLatitude(houseModel.getHouseResourceAddr().getLatitude());
            houseInfo.getHouseResourceAddr().setLongitude(houseModel.getHouseResourceAddr().getLongitude());
        }
        if (tag == 3) {
            HouseInfo.HouseResourceAddrBean houseResourceAddrBean = houseInfo.getHouseResourceAddr();
            houseResourceAddrBean.setLatitude(houseModel.getHouseResourceAddr().getLatitude());
            houseResourceAddrBean.setLongitude(houseModel.getHouseResourceAddr().getLongitude());
            houseResourceAddrBean.setVagueAddr(houseModel.getHouseResourceAddr().getVagueAddr());

            houseInfo.getHouseResourceAddr().setLatitude(houseModel.getHouseResourceAddr().getLatitude());
            houseInfo.getHouseResourceAddr().setLongitude(houseModel.getHouseResourceAddr().getLongitude());
            houseInfo.getHouseResourceAddr().setVagueAddr(houseModel.getHouseResourceAddr().getVagueAddr());
        }
        if (tag == 4) {
            HouseInfo.HouseResourceAddrBean houseResourceAddrBean = houseInfo.getHouseResourceAddr();
            houseResourceAddrBean.setBiotope(houseModel.getHouseResourceAddr().getBiotope());
            houseResourceAddrBean.setDoornum(houseModel.getHouseResourceAddr().getDoornum());

            houseInfo.getHouseResourceAddr().setBiotope(houseModel.getHouseResourceAddr().getBiotope());
            houseInfo.getHouseResourceAddr().setDoornum(houseModel.getHouseResourceAddr().getDoornum());
        }
    }

    @Override
    public void dragMap() {
        // Never reset here, so one drag is enough to unlock Next for the rest of this screen's
        // life.
        isDrag++;
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // Edit-view callback; this screen just closes.
        finish();
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void onSuccess(String id) {
        // A fresh HouseInfo gets only the house id and the given address id, so nothing else from
        // houseInfo is sent. houseInfo must be non-null here.
        HouseInfo addreInfo = new HouseInfo();
        addreInfo.setHouseId(houseInfo.getHouseId());
        addreInfo.getHouseResourceAddr().setId(id);
        houseSupplementEditPresenter.updataHouseSupplement(addreInfo,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards teardown to the presenter after the activity's own onDestroy.
        houseSupplementMapPresenter.onDestroy();
    }
}
