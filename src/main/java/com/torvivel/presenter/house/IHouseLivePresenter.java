package com.torvivel.presenter.house;

import android.content.Context;
import android.view.View;

import com.torvivel.entity.HouseModel;

/**
 * Stay conditions step. next() passes the counts, minimum days and picker choices as raw strings.
 */
public interface IHouseLivePresenter {

    /**
     * Loads the model to be edited.
     */
    void initData(HouseModel houseModel);

    /** 配置信息计价计算*/
    void calculate(int type, int math);

    /** 显示选择器*/
    void showPickerView(Context context,View view,int type);

    /** 返回*/
    void back();

    /** 更新房源*/
    void next(HouseModel houseInfo, String typeCount, String fitPeople, String maxPeople, String minDay, String isImm, String sex, String isForeigner);

}
