package com.torvivel.presenter.house;

import android.view.View;

import com.torvivel.entity.HouseInfo;

/**
 * The click handler takes the edit flag as an int, while addHouse takes it as a string.
 */
public interface IHouseSupplementTypePresenter {

    void onClick(View v, int edit);

    void addHouse(String edit, String s, String normal);

    void address(HouseInfo entityBean);

}
