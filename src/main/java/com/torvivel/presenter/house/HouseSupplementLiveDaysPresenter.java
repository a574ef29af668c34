/*
 * Presenter for the screen that sets the minimum and maximum stay in days. It holds the view it is
 * given and the application context. initData receives the two day EditTexts, and submit takes the
 * minimum and maximum as strings.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.torvivel.TangoApplication;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementLiveDaysView;

public class HouseSupplementLiveDaysPresenter extends BasePresenter implements IHouseSupplementLiveDaysPresenter{

    private Context context;
    private IHouseSupplementLiveDaysView iHouseSupplementLiveDaysView;

    public HouseSupplementLiveDaysPresenter(IHouseSupplementLiveDaysView iHouseSupplementLiveDaysView){
        this.iHouseSupplementLiveDaysView = iHouseSupplementLiveDaysView;
        context = TangoApplication.getContext();
    }

    @Override
    public void initData(EditText etMinDay, EditText etMaxDay) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void submit(String minDay, String maxDay) {

    }
}
