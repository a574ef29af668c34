/*
 * Click and onActivityResult entry points; the latter takes the request code, the result code and
 * the data Intent.
 */
package com.torvivel.presenter.house;

import android.content.Intent;
import android.view.View;

public interface IHouseSupplementPriceRulePresenter {

    void onClick(View v);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
