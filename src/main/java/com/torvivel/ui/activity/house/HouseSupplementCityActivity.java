/*
 * Lists the cities of the house's province and writes the tapped city into the house's address.
 * initView asks the presenter for the cities when a province is set, and the presenter answers
 * through initData. initData fills parallel name and code lists and moves the currently saved city
 * to the top. A tap either opens the area picker, when the presenter reports areas for that city,
 * or broadcasts the updated house with action "map_action", calls ActivityManagerUtils on its
 * tracked activities and finishes this screen.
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
 * 选择城市Citylist
 */
public class HouseSupplementCityActivity extends BaseActivity implements IHouseSupplementSpcaView {

    private ListView listview;
    /**
     * codeList and nameList are parallel: index i in both describes the same city. Rows map to
     * these indexes because the adapter is built from nameList.
     */
    private List<String> codeList = new ArrayList<String>();
    private List<String> nameList = new ArrayList<String>();
    private HouseSpcaAdapter houseSpcaAdapter;
    private HouseSupplementSpcaPresenter houseSpcaPresenter;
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
                // Mutates the HouseInfo taken from the intent. The same object is then passed on
                // as an extra on either branch.
                houseInfo.getHouseResourceAddr().setCityName(nameList.get(position));
                houseInfo.getHouseResourceAddr().setCity(codeList.get(position));
                LogUtils.i("iscHas==" + houseSpcaPresenter.isHasArea("" + houseInfo.getHouseResourceAddr().getCity()));
                if (houseSpcaPresenter.isHasArea(houseInfo.getHouseResourceAddr().getCity())) {
                    Intent intent = new Intent(HouseSupplementCityActivity.this, HouseSupplementAreaActivity.class);
                    intent.putExtra("houseInfo", houseInfo);
                    startActivity(intent);
                    // This screen is registered with ActivityManagerUtils and is not finished
                    // here, so it stays under the area picker.
                    ActivityManagerUtils.add(HouseSupplementCityActivity.this);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("map_action");
                    intent.putExtra("houseInfo", houseInfo);
                    sendBroadcast(intent);
                    // Ends the selection here: the updated house has already been broadcast, so
                    // this screen finishes instead of opening the area picker.
                    ActivityManagerUtils.deleteAllActivity();
                    ActivityManagerUtils.destroyList();
                    finish();
                }
            }
        });
        houseSpcaPresenter = new HouseSupplementSpcaPresenter(HouseSupplementCityActivity.this);
        // A missing or empty province skips the city query.
        if (houseInfo.getHouseResourceAddr().getProvince() != null
                && !TextUtils.isEmpty("" + houseInfo.getHouseResourceAddr().getProvince())) {
            // The explicit null check matters: "" + null gives the text "null", which
            // TextUtils.isEmpty does not treat as empty.
            houseSpcaPresenter.cities("" + houseInfo.getHouseResourceAddr().getProvince());
        }
        // Logs isHasCity for the province even when no city query was made.
        LogUtils.i("isHas==" + houseSpcaPresenter.isHasCity("" + houseInfo.getHouseResourceAddr().getProvince()));
    }

    private void initIntent() {
        houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getString(R.string.house_supplement_map_city));
    }

    @Override
    public void initData(List<State> countryList, List<Province> provinceList, List<CityHouse> cityList, List<AreaHouse> areaList) {
        // An empty city list leaves the ListView without an adapter, so nothing is shown.
        if (cityList.size() > 0) {
            for (CityHouse city : cityList) {
                nameList.add(city.getName());
                // Codes are stored as text so the saved city can later be removed with "" +
                // getCity().
                codeList.add(city.getCode() + "");
            }
            for (int i = 0; i < nameList.size(); i++) {
                // Example: names [A, B, C] with saved city C (code 3). At i = 2 both C and "3" are
                // removed and reinserted at index 0, giving [C, A, B]. The codes stay aligned only
                // if the saved code equals the code listed for that name.
                if (!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getCityName()) && TextUtils.equals(nameList.get(i), houseInfo.getHouseResourceAddr().getCityName())) {
                    nameList.remove(houseInfo.getHouseResourceAddr().getCityName());
                    nameList.add(0, houseInfo.getHouseResourceAddr().getCityName());
                    codeList.remove("" + houseInfo.getHouseResourceAddr().getCity());
                    codeList.add(0, "" + houseInfo.getHouseResourceAddr().getCity());
                }
            }
            houseSpcaAdapter = new HouseSpcaAdapter(nameList, 3, HouseSupplementCityActivity.this);
            listview.setAdapter(houseSpcaAdapter);
        }
    }
}
