/*
 * Lists the provinces loaded through HouseSupplementSpcaPresenter and writes the chosen one into
 * the house's address. onCreate takes the HouseInfo from the intent or creates one. initView then
 * registers the row click handler and asks the presenter for the provinces under NATIONAL_CHINA.
 * The presenter answers through initData, which fills the two parallel lists and sets the adapter.
 * A click stores the province and clears the city and area. If the presenter reports cities for
 * that code, the city screen opens with the updated HouseInfo; otherwise the HouseInfo is
 * broadcast under "map_action" and the screen finishes.
 */
package com.torvivel.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvivel.R;
import com.torvivel.entity.AreaHouse;
import com.torvivel.entity.CityHouse;
import com.torvivel.entity.HouseInfo;
import com.torvivel.entity.Province;
import com.torvivel.entity.State;
import com.torvivel.presenter.house.HouseSupplementSpcaPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.HouseSpcaAdapter;
import com.torvivel.utils.ActivityManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>房屋录入-房屋地址-省份<p/>
 * extra "houseInfo" (HouseInfo, 新房源时为空)。选中省份后有城市的进入 HouseSupplementCityActivity,
 * 否则以 "map_action" 广播把地址交给地图界面。
 */
public class HouseSupplementProvinceActivity extends BaseActivity implements IHouseSupplementSpcaView {

    /** 中国的编码, 省份表中国内省份的 parent */
    private static final String NATIONAL_CHINA = "10001";

    /**
     * Gets its adapter only in initData, so rows exist to click only after the presenter has
     * answered.
     */
    private ListView listview;
    /**
     * codeList and nameList are parallel: index i in both refers to the same province.
     */
    private List<String> codeList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private HouseSupplementSpcaPresenter houseSpcaPresenter;
    /**
     * Set in onCreate before initView runs, so the click handler always has an object to write
     * into.
     */
    private HouseInfo houseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_spca);
        houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        if (houseInfo == null) {
            houseInfo = new HouseInfo();
        }
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr("选择省份");
        initView();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One position indexes both lists, which relies on initData appending name and
                // code in step.
                houseInfo.getHouseResourceAddr().setProvinceName(nameList.get(position));
                houseInfo.getHouseResourceAddr().setProvince(codeList.get(position));
                // 省份换了, 原来的城市和区域不再有效
                houseInfo.getHouseResourceAddr().setCity(null);
                houseInfo.getHouseResourceAddr().setCityName(null);
                houseInfo.getHouseResourceAddr().setArea(null);
                houseInfo.getHouseResourceAddr().setAreaName(null);
                // The branch is chosen per province code: a code with cities moves on to
                // HouseSupplementCityActivity, while a code without cities returns the province
                // alone.
                if (houseSpcaPresenter.isHasCity(codeList.get(position))) {
                    Intent intent = new Intent(HouseSupplementProvinceActivity.this, HouseSupplementCityActivity.class);
                    intent.putExtra("houseInfo", houseInfo);
                    startActivity(intent);
                    // This screen is not finished here; it stays under the city screen and is
                    // handed to ActivityManagerUtils.
                    ActivityManagerUtils.add(HouseSupplementProvinceActivity.this);
                } else {
                    Intent intent = new Intent();
                    // No target component is set, so the HouseInfo goes to whatever receivers are
                    // registered for "map_action".
                    intent.setAction("map_action");
                    intent.putExtra("houseInfo", houseInfo);
                    sendBroadcast(intent);
                    finish();
                }
            }
        });
        // Must exist before provinces is called, and the click handler reads it later for
        // isHasCity.
        houseSpcaPresenter = new HouseSupplementSpcaPresenter(this);
        houseSpcaPresenter.provinces(NATIONAL_CHINA);
    }

    @Override
    public void initData(List<State> stateList, List<Province> provinceList, List<CityHouse> cityList, List<AreaHouse> areaList) {
        for (Province province : provinceList) {
            nameList.add(province.getName());
            // Concatenating with "" turns the code into a String, and that String is what
            // setProvince and isHasCity receive.
            codeList.add(province.getCode() + "");
        }
        // Only provinceList is read here; the state, city and area lists passed in are not used.
        listview.setAdapter(new HouseSpcaAdapter(nameList, 2, this));
    }
}
