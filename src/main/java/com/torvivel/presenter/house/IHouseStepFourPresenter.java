/*
 * Contract for the step-four presenter: initData sets up the lists and grid, pickers edit room
 * counts and bed rows by position, add and delete manage rows, and saveHouseInfo validates and
 * uploads.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.view.View;

import com.torvivel.entity.LandlordHouseInfo;

public interface IHouseStepFourPresenter {

    void initData();

    void saveHouseInfo(LandlordHouseInfo houseInfo, String houseSize);

    void showHouseTypePV(Context context, View v);

    void showBedTypePV(Context context, View v, int pos);

    void showBedSizePv(Context context, View v, int pos);

    void addBedInfo();

    void delBedInfo(int pos);



}
