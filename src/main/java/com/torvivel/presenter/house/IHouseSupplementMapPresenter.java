/*
 * Address editing on a map. initData takes the house info, the region label, and the address and
 * door number fields. Location uses results passed through onRequestPermissionsResult. editAddress
 * and addAddress each send the house info.
 */
package com.torvivel.presenter.house;

import android.support.annotation.NonNull;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.entity.HouseInfo;

public interface IHouseSupplementMapPresenter {
    void initData(HouseInfo houseInfo, TextView tvPca, EditText etAddress, EditText etDoornum);

    /**开始定位*/
    void startLocation();

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    boolean isEmpty();

    void editAddress(HouseInfo entity);

    void addAddress(HouseInfo entity);
}
