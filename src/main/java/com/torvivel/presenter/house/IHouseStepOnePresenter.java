/*
 * Step one of listing a house. initData takes the model, showPickerView picks by an int type with
 * a Context and a View, and next sends the house type and rent type as strings. refresh takes a
 * model as well.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.view.View;

import com.torvivel.entity.HouseModel;

public interface IHouseStepOnePresenter {

    /** 初始化数据 */
    void initData(HouseModel houseModel);

    /** 选择日期、城市等*/
    void showPickerView(Context context, View view , int type);

    /** 下一步*/
    void next(String houseType,String rentType);

    /** 返回*/
    void back();

    void refresh(HouseModel model);

}
