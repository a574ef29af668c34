package com.torvivel.presenter.house;

import android.view.View;
import android.widget.EditText;

/**
 * initData receives the two order fields, and submit sends a type with its value.
 */
public interface IHouseSupplementLiveDaysPresenter {

    void initData(EditText et_orderdown, EditText et_orderup);

    void onClick(View v);

    void submit(String type, String order);
}
