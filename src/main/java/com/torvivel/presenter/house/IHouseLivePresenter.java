package com.torvivel.presenter.house;

import android.content.Context;
import android.view.View;

import com.torvivel.entity.HouseModel;

/**
 * Stay conditions step. next() passes the meter readings and other fees as raw strings.
 */
public interface IHouseLivePresenter {

    /**
     * Loads the model to be edited.
     */
    void initData(HouseModel houseModel);

    /** 配置信息计价计算*/
    void calculate(int position, int num);

    /** 显示选择器*/
    void showPickerView(Context context,View view,int num);

    /** 返回*/
    void back();

    /** 更新房源*/
    void next(HouseModel rentModel, String ele_meter_on, String ele_meter_off, String water_meter_on, String water_meter_off, String water_member_on, String water_member_off, String other);

}
