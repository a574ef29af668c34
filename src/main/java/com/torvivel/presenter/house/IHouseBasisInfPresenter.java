/*
 * A single call taking the clicked view and the house model being edited.
 */
package com.torvivel.presenter.house;

import android.view.View;

import com.torvivel.entity.HouseModel;

public interface IHouseBasisInfPresenter {

    /**选择日期、城市等意图*/
    void doIntent(View view,HouseModel basisInfEntity);


}
