/*
 * A single click entry point taking the clicked View.
 */
package com.torvivel.presenter.house;

import android.view.View;

public interface IHouseSupplementOverFeePresenter {

    /**额外房客附加费*/
    void onClick(View v);

}
