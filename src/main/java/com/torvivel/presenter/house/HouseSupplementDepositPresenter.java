/*
 * Runs the deposit screen. A click on the deposit-state row opens a HouseTypePop with two choices
 * taken from the Activity's resources. The popup reports the user's choice back through this
 * presenter's onSelect, which passes only the chosen index on to the view.
 */
package com.torvivel.presenter.house;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSupplementDepositView;
import com.torvivel.ui.view.popupwindows.HouseTypePop;

public class HouseSupplementDepositPresenter extends BasePresenter implements IHouseSupplementDepositPresenter, HouseTypePop.OnBindClick{

    private Context context;
    private Activity activity;
    private IHouseSupplementDepositView iHouseSupplementDepositView;
    private HouseTypePop houseTypePop;

    public HouseSupplementDepositPresenter(IHouseSupplementDepositView iHouseSupplementDepositView , Activity activity) {
        this.iHouseSupplementDepositView = iHouseSupplementDepositView;
        this.activity = activity;
        context = TangoApplication.getContext();
    }

    @Override
    public void submit(String deposit) {


    }

    @Override
    public void onClick(View v) {
        String[] strs;
        switch (v.getId()){
            case R.id.rl_deposit_state:
                // The order of this array sets the index: 0 is house_no_deposit and 1 is
                // house_unonline_pay, and that index is what refreshView receives.
                strs = new String[]{activity.getResources().getString(R.string.house_no_deposit),activity.getResources().getString(R.string.house_unonline_pay)};
                // The popup is given this presenter as its OnBindClick, so the user's choice comes
                // back through onSelect below.
                houseTypePop = new HouseTypePop(v, 2, this, null, 1,strs);
                break;
        }
    }

    @Override
    public void onSelect(int index, String type, int tag) {
        // The type and tag arguments are ignored; only the position in the choice array reaches
        // the view.
        iHouseSupplementDepositView.refreshView(index);
    }
}
