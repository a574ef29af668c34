/*
 * Click handling only: onClick receives the clicked View.
 */
package com.torvivel.presenter.house;

import android.view.View;

public interface IHouseSupplementClearFeePresenter {

    void onClick(View v);
}
