/*
 * Adds or edits one bed. initData is handed a bed bean, the bed type label, and the length, width
 * and count fields. isEmpty and isUpdate report on the form. updateBed and addBed each send a bed
 * bean with its house id.
 */
package com.torvivel.presenter.house;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.entity.HouseInfo;

public interface IHouseSupplementAddBedPresenter {

    void initData(HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean, TextView tvBedType, EditText etLong, EditText etWidth, EditText etBedCount);

    void refersHouseInfo();

    void onClick(View view);

    boolean isEmpty();

    boolean isUpdate();

    void updateBed(HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean, String houseId);

    void addBed(HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean, String houseId);

}
