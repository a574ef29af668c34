/*
 * initData is handed five TextViews, from tv_houseType through tv_address. Clicks and activity
 * results come in through onClick and onActivityResult.
 */
package com.torvivel.presenter.house;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public interface IHouseSupplementInfoPresenter {

    void initData(TextView tv_houseType, TextView tv_houserentType, TextView tv_modRent, TextView tv_baseMessage, TextView tv_address);

    void onClick(View v);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
