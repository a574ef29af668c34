/*
 * Lists the districts of the city held in the incoming houseInfo, loaded through
 * HouseSupplementSpcaPresenter, which calls back initData. Picking one writes its name and code
 * into the address and broadcasts houseInfo with action "map_action". nameList and codeList are
 * parallel: entry i of one matches entry i of the other, and the adapter shows nameList. The
 * incoming houseInfo and its address object must be present, since initView and initData use them
 * unchecked.
 */
package com.torvivel.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ActivityManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>房屋录入-房屋补充信息-房屋地址-地区<p/>
 */
public class HouseSupplementAreaActivity extends BaseActivity implements IHouseSupplementSpcaView {
    private ListView listview;
    private HouseSpcaAdapter houseSpcaAdapter;
    private List<String> codeList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private HouseInfo houseInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_spca);
        initIntent();
        initTitle();
        initView();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain ListView has no header row, so position indexes both parallel lists
                // directly.
                houseInfo.getHouseResourceAddr().setAreaName(nameList.get(position));
                houseInfo.getHouseResourceAddr().setArea(codeList.get(position));
                Intent intent = new Intent();
                intent.setAction("map_action");
                intent.putExtra("houseInfo", houseInfo);
                // The updated houseInfo goes out as a broadcast rather than an activity result.
                // The ActivityManagerUtils calls run before this screen finishes.
                sendBroadcast(intent);
                ActivityManagerUtils.deleteAllActivity();
                ActivityManagerUtils.destroyList();
                finish();
            }
        });
        HouseSupplementSpcaPresenter houseSpcaPresenter = new HouseSupplementSpcaPresenter(this);
        // With no city code no request is made, and the list stays empty.
        if (!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getCity()))
            houseSpcaPresenter.areas(houseInfo.getHouseResourceAddr().getCity());
        // Logging only; the result does not change what is shown.
        LogUtils.i("isHas==" + houseSpcaPresenter.isHasArea("" + houseInfo.getHouseResourceAddr().getCity()));
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getString(R.string.house_supplement_map_area));
    }

    private void initIntent() {
        houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
    }

    @Override
    public void initData(List<State> stateList, List<Province> provinceList, List<CityHouse> cityList, List<AreaHouse> areaList) {
        // An empty area list leaves the screen without an adapter.
        if (areaList.size() > 0) {
            for (AreaHouse area : areaList) {
                nameList.add(area.getName());
                codeList.add(area.getCode() + "");
            }
            // Moves the current area to the top of both lists; e.g. names [A,B,C] with codes
            // [1,2,3] and current B/2 become [B,A,C] and [2,1,3]. The code move relies on the
            // stored area code matching that name's entry.
            for (int i = 0; i < nameList.size(); i++) {
                if (!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getAreaName())) {
                    if (TextUtils.equals(nameList.get(i), houseInfo.getHouseResourceAddr().getAreaName())) {
                        nameList.remove(houseInfo.getHouseResourceAddr().getAreaName());
                        nameList.add(0, houseInfo.getHouseResourceAddr().getAreaName());
                        codeList.remove(houseInfo.getHouseResourceAddr().getArea() + "");
                        codeList.add(0, houseInfo.getHouseResourceAddr().getArea() + "");
                    }
                }
            }
            houseSpcaAdapter = new HouseSpcaAdapter(nameList, 4, this);
            listview.setAdapter(houseSpcaAdapter);
        }
    }
}
