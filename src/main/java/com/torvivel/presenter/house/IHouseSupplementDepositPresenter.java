/*
 * A click entry point, plus submit, which takes the deposit as a string.
 */
package com.torvivel.presenter.house;

import android.view.View;

public interface IHouseSupplementDepositPresenter {

    void onClick(View v);

    void submit(String deposit);
}
