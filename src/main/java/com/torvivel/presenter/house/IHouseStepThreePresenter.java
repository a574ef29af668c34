/*
 * Contract for the step-three presenter: initData loads choices and the room mode, calculate steps
 * counters by code, showPickerView opens a choice picker, back closes the picker or asks the view,
 * and next writes the inputs into the house.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.view.View;

import com.torvivel.entity.LandlordHouseInfo;

public interface IHouseStepThreePresenter {

	void initData(LandlordHouseInfo houseInfo);

	void calculate(int type, int math);

	void showPickerView(Context context, View v, int type);

	void back();

	void next(LandlordHouseInfo houseInfo, String count, String fitPeople,
			String maxPeople, String minDay, String isImm, String sex,
			String isForeigner);

}
