package com.torvivel.presenter.house;

import android.view.View;
import android.widget.EditText;

/**
 * initData receives the minimum and maximum stay day fields, and submit sends the two values.
 */
public interface IHouseSupplementLiveDaysPresenter {

    void initData(EditText etMinDay, EditText etMaxDay);

    void onClick(View v);

    void submit(String minDay, String maxDay);
}
