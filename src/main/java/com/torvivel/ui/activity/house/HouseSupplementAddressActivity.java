/*
 * Edits a listing's address: country, province/city/area, street and door number. onCreate reads
 * houseInfo from the intent and sets the title. The title has a back arrow that asks for
 * confirmation, plus a save button for some statuses. initView fills the fields from houseInfo and
 * creates the presenter. The country and region rows open presenter pickers, and the results
 * return through stateInfo and getPCV, which write into houseInfo and clear dependent fields when
 * the choice changes. Save validates the fields through isEmpty and returns houseInfo to the
 * caller with setResult. While the stored city-version flag is "0", the presenter's version check
 * is run again first.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.presenter.house.HouseSupplementAddressPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.util.SPUtils;
import com.torvivel.utils.StringUtils;

public class HouseSupplementAddressActivity extends BaseActivity implements IHouseSupplementAddressView, View.OnClickListener, HouseSupplementAddressPresenter.OnGetNameCode {
    private RelativeLayout re_housesupplementaddress_country; //	国
    private RelativeLayout re_housesupplementaddress_region; //	省市区

    private TextView tv_housesupplementaddress_country;  //国家如中国
    private TextView tv_housesupplementaddress_region; //省市区；
    private EditText et_housesupplementaddress_number;  //门牌号；
    private EditText et_housesupplementaddress_street;  //地址
    private HouseSupplementAddressPresenter houseSupplementAddressPresenter;
    private TextView tv_housesupplementaddress;
    /**
     * The four strings below are refilled by isEmpty every time the save button is pressed.
     */
    private String countryStr = "";  //国家初始值
    private String regionStr = ""; //省市区
    private String streetStr = "";  //街道地址
    private String numberStr = ""; //门牌号；
    /**
     * This default object is replaced by getIntentData. If the extra is missing, houseInfo becomes
     * null.
     */
    private LandlordHouseInfo houseInfo = new LandlordHouseInfo(); //数据集合


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housesupplementaddress);
        getIntentData();
        setTitle();
        initView();

    }

    private void getIntentData() {
        try {
            // A failed cast is only printed, and houseInfo keeps whatever it held before.
            houseInfo = (LandlordHouseInfo) getIntent().getSerializableExtra("houseInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.housesupplementaddress));
        showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the confirmation dialog, finishing here calls no setResult, so the caller
                // receives RESULT_CANCELED and none of the edits.
                CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementAddressActivity.this);//弹出提示框
                builder.setMessage(HouseSupplementAddressActivity.this.getResources().getString(R.string.house_add_step_prompt));
                builder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        HouseSupplementAddressActivity.this.finish();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // The status string is parsed as an int, so a non-numeric status throws here. The save
        // button appears only for -1, 1, 2, 3 and 4. Status 0, among others, gets no save button.
        switch (Integer.parseInt(houseInfo.getStatus())) {
            case -1://保存
            case 1:
            case 2:
            case 3:
            case 4:
                showRightButtonWithText("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isEmpty returns true only when all four fields are filled, and by then
                        // it has already copied the street and door number into houseInfo.
                        if (isEmpty()) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("houseInfo", houseInfo);
                            intent.putExtras(bundle);
                            // Returns the updated houseInfo to the caller's onActivityResult under
                            // the key "houseInfo".
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    private void initView() {
        tv_housesupplementaddress = (TextView) findViewById(R.id.tv_housesupplementaddress);
        // The vague address is only displayed. It is not editable on this page and is not written
        // back.
        if (!StringUtils.isEmpty(houseInfo.getVagueAddr())) {
            tv_housesupplementaddress.setText(houseInfo.getVagueAddr());//模糊地址；
        }
        RelativeLayout re_housesupplementaddress = (RelativeLayout) findViewById(R.id.re_housesupplementaddress);
        re_housesupplementaddress.setOnClickListener(this);
        re_housesupplementaddress_country = (RelativeLayout) findViewById(R.id.re_housesupplementaddress_country);//	国
        re_housesupplementaddress_country.setOnClickListener(this);
        re_housesupplementaddress_region = (RelativeLayout) findViewById(R.id.re_housesupplementaddress_region); //	省市区
        re_housesupplementaddress_region.setOnClickListener(this);
        tv_housesupplementaddress_country = (TextView) findViewById(R.id.tv_housesupplementaddress_country);  //国家如中国
        // The country text always starts as the fixed default and ignores any national name
        // already in houseInfo.
        tv_housesupplementaddress_country.setText("中国");//默认中国
        tv_housesupplementaddress_region = (TextView) findViewById(R.id.tv_housesupplementaddress_region); //省市区；
        // The region is shown only when all three names are non-empty. It joins them with no
        // separator, which is the same format getPCV builds, so its comparison sees an unchanged
        // pick as equal.
        if (!StringUtils.isEmpty(houseInfo.getProvinceName()) && !StringUtils.isEmpty(houseInfo.getCityName()) && !StringUtils.isEmpty(houseInfo.getAreaName())) {
            tv_housesupplementaddress_region.setText(houseInfo.getProvinceName() + houseInfo.getCityName() + houseInfo.getAreaName());//省市区：
        }
        et_housesupplementaddress_number = (EditText) findViewById(R.id.et_housesupplementaddress_number);  //门牌号；
        if (!StringUtils.isEmpty(houseInfo.getDoornum())) {
            et_housesupplementaddress_number.setText(houseInfo.getDoornum());//门牌号；
        }
        et_housesupplementaddress_street = (EditText) findViewById(R.id.et_housesupplementaddress_street);  //地址
        if (!StringUtils.isEmpty(houseInfo.getAddress())) {
            et_housesupplementaddress_street.setText(houseInfo.getAddress());
        }
        // This activity is passed for all three constructor arguments, because it implements both
        // the view interface and OnGetNameCode.
        houseSupplementAddressPresenter = new HouseSupplementAddressPresenter(this, this, this);
        // Status "0" disables the country, region, street and number inputs. TextUtils.equals also
        // tolerates a null status.
        if (TextUtils.equals(houseInfo.getStatus(), "0")) {
            re_housesupplementaddress_country.setEnabled(false);//不能修改
            re_housesupplementaddress_region.setEnabled(false);
            et_housesupplementaddress_street.setEnabled(false);
            et_housesupplementaddress_number.setEnabled(false);
        }

        // When the stored flag is "0", the city version is checked first, and the checkCityVersion
        // callback below then runs the presenter's initData.
        if ("0".equals(new SPUtils(this).getIsUpdataCityVersion())) {
            houseSupplementAddressPresenter.checkCityVersion(new SPUtils(this).getCityVersion());
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_housesupplementaddress_country:
                // While the flag is still "0", a tap repeats the version check and returns without
                // opening the picker.
                if ("0".equals(new SPUtils(this).getIsUpdataCityVersion())) {
                    houseSupplementAddressPresenter.checkCityVersion(new SPUtils(this).getCityVersion());
                    return;
                }
                houseSupplementAddressPresenter.showNationPv(this, v);
                break;
            case R.id.re_housesupplementaddress_region:
                if ("0".equals(new SPUtils(this).getIsUpdataCityVersion())) {
                    houseSupplementAddressPresenter.checkCityVersion(new SPUtils(this).getCityVersion());
                    return;
                }
                // The region picker always starts from the fixed default country, not from the
                // country currently displayed.
                houseSupplementAddressPresenter.showRegionPv(this, v, "中国");//v是传进来进行显示的控件，初始显示的值
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The fields are checked in order: country, region, street, number. Only the first empty one
     * produces a toast, and the method returns false.
     */
    private boolean isEmpty() {//数据合法性判断
        boolean flag = false;
        countryStr = tv_housesupplementaddress_country.getText().toString();
        regionStr = tv_housesupplementaddress_region.getText().toString();
        streetStr = et_housesupplementaddress_street.getText().toString();
        numberStr = et_housesupplementaddress_number.getText().toString();
        if (StringUtils.isEmpty(countryStr)) {
            Toast.makeText(this, getString(R.string.house_input_country), Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(regionStr)) {
            Toast.makeText(this, getString(R.string.house_input_region), Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(streetStr)) {
            Toast.makeText(this, getString(R.string.house_input_street), Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(numberStr)) {
            Toast.makeText(this, getString(R.string.house_input_number), Toast.LENGTH_SHORT).show();
        } else {
            // Only the street and the door number are copied here. The country and region values
            // were already written by the picker callbacks.
            houseInfo.setAddress(streetStr);//街道
            houseInfo.setDoornum(numberStr); //门牌号
            flag = true;
        }
        return flag;
    }

    @Override
    public void stateInfo(String stateStr, int state_Code) {//国家回调
        String states = tv_housesupplementaddress_country.getText().toString();  //当前显示的国家
        if (!TextUtils.isEmpty(states)) {
            // Choosing a different country than the one shown clears the region, street and
            // number, because they belonged to the old country. Choosing the same country changes
            // nothing.
            if (!states.equals(stateStr)) {//是否改变，改变就全部清空
                tv_housesupplementaddress_country.setText(stateStr);//显示国家名称
                houseInfo.setNationalName(stateStr);//保存国家名称
                tv_housesupplementaddress_region.setText("");
                et_housesupplementaddress_street.setText("");
                et_housesupplementaddress_number.setText("");
            }
        } else {
            // If no country is shown yet, the new one is set without clearing the other fields.
            tv_housesupplementaddress_country.setText(stateStr);
            houseInfo.setNationalName(stateStr);//保存国家名称
        }
    }

    @Override
    public void getPCV(String stateStr, int state_Code, String provinceStr, int province_code, String cityStr, int city_code, String areaStr, int area_code, String type, String city_codeStr) {//省市区回调
        // All names and codes are stored before the text comparison, so houseInfo holds the latest
        // pick even when the displayed text does not change.
        houseInfo.setNationalName(stateStr);
        houseInfo.setNational(state_Code);
        houseInfo.setProvinceName(provinceStr);
        houseInfo.setProvince(province_code);
        houseInfo.setCityName(cityStr);
        houseInfo.setCity(city_code);
        houseInfo.setAreaName(areaStr);
        houseInfo.setArea(area_code);
        houseInfo.setType(type);
        houseInfo.setCity_code(city_codeStr);

        // Built the same way as in initView. For example, picking the same province, city and area
        // again gives an equal string, so the street and number are kept.
        String address1 = provinceStr + cityStr + areaStr;
        String addressStr = tv_housesupplementaddress_region.getText().toString();
        if (!TextUtils.isEmpty(addressStr)) {
            if (!address1.equals(addressStr)) {//是否改变，改变就全部清空
                tv_housesupplementaddress_region.setText(address1);
                et_housesupplementaddress_street.setText("");
                et_housesupplementaddress_number.setText("");
            }
        } else {
            // If no region is shown yet, it is set without clearing the street or door number.
            tv_housesupplementaddress_region.setText(address1);
        }
    }

    @Override
    public void checkCityVersion() {
        // Runs after the version check so the presenter can load its data, which the pickers read
        // once the flag is no longer "0".
        houseSupplementAddressPresenter.initData();
    }
}
