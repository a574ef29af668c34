/*
 * Presenter for the supplementary-notice step. It builds a selectable grid of behaviour items from
 * a name array and a code array, preselected from the given list and house status. Later it copies
 * the selection and notice text into the house and hands the house to the view. initData creates
 * the adapter that updaterHouseInfo reads, so it must run first.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.content.res.Resources;

import com.torvivel.R;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.ui.activity.house.IHouseSupplementnoticeView;
import com.torvivel.ui.adapter.house.HouseFurnitureAdapter;
import com.torvivel.util.ArrayListUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseSupplementnoticePresenter implements IHouseSupplementnoticePresenter {

    private IHouseSupplementnoticeView iHouseSupplementnotice;
    private List<String> ls_prohibit = new ArrayList<>();
    private List<String> ls_prohibit_code = new ArrayList<>();
    private HouseFurnitureAdapter houseFurnitureAdapter;
    private LandlordHouseInfo houseInfo = new LandlordHouseInfo();
    private Resources resources;
    private Context context;

    public HouseSupplementnoticePresenter(Context context, IHouseSupplementnoticeView ihouseSupplementnotice,
                                          Resources resources) {
        this.context = context;
        this.iHouseSupplementnotice = ihouseSupplementnotice;
        this.resources = resources;
    }

    @Override
    public void initData(List<Integer> list, String houseStatus) {
        ls_prohibit = ArrayListUtils.asList(
                resources.getStringArray(R.array.house_price_behavior));
        ls_prohibit_code = ArrayListUtils.asList(
                resources.getStringArray(R.array.house_price_behavior_code));

        houseFurnitureAdapter = new HouseFurnitureAdapter(context,
                ls_prohibit, ls_prohibit_code, list, houseStatus);
        iHouseSupplementnotice.refreshGridView(houseFurnitureAdapter);
    }

    @Override
    public LandlordHouseInfo updaterHouseInfo(LandlordHouseInfo houseInfo, String notice) {
            this.houseInfo = houseInfo;
            houseInfo.setHouseLimits(houseFurnitureAdapter.getSelectList());
            houseInfo.setNotice(notice);
            iHouseSupplementnotice.doIntent(houseInfo);
        return houseInfo;
    }
}
