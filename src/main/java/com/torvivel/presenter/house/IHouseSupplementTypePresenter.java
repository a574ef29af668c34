package com.torvivel.presenter.house;

import android.view.View;

import com.torvivel.entity.HouseInfo;

/**
 * The click handler takes a tag (1 house type, 2 room mode); addHouse takes the chosen room type,
 * room mode and house id.
 */
public interface IHouseSupplementTypePresenter {

    void onClick(View v, int tag);

    void addHouse(String roomType, String roomMode, String houseId);

    void address(HouseInfo entityBean);

}
