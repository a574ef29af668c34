/*
 * Only onClick, which receives the clicked View.
 */
package com.torvivel.presenter.house;

import android.view.View;

public interface IHouseSupplementUnsubscribePresenter {

    void onClick(View v);
}
