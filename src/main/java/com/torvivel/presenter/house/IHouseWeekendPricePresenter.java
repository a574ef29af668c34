/*
 * Weekend price contract, implemented by HouseWeekendPricePresenter. It seeds the day set from a
 * bean, opens the day picker, turns a day list into a label, and sends the price with the house
 * id.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.view.View;

import com.torvivel.entity.HouseListBean;

import java.util.ArrayList;

public interface IHouseWeekendPricePresenter {

    void upWeekendPrice(String houseid, String weekendmoney);

    void initData(HouseListBean houseModel);
    void setWeekend(Context context, View view);
    String dealWeekend(ArrayList<Integer> weekendIds);
}
