/*
 * Contract for the basic house info screen. initData receives the model, and the house type, bed
 * type and bed size pickers each take a Context and a View. The bed pickers and delBedInfo also
 * take a bed row position. saveHouseInfo sends the model together with the size as a string.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.view.View;

import com.torvivel.entity.HouseModel;

/**
 * 房源基本信息主页面
 */
public interface IHouseInfoPresenter {

    void initData(HouseModel info);

    /** 房源类型选择 */
    void showHouseTypePV(Context context, View view);

    /** 床型选择 */
    void showBedTypePV(Context context, View view, int position);

    /** 床尺寸选择 */
    void showBedSizePv(Context context, View view, int position);

    /** 添加床信息 */
    void addBedInfo();

    /** 删除床信息 */
    void delBedInfo(int position);

    /**
     * @param model     房间信息
     *
     * */
    void saveHouseInfo(HouseModel model, String houseSize);
}
