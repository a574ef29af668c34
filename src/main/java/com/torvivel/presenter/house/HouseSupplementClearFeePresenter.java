/*
 * Presenter for the cleaning-fee screen. A click on the over-fee row opens a HouseTypePop listing
 * two state labels. The pop reports the choice through onSelect, which forwards the position to
 * the view.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.view.View;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.ui.activity.house.IHouseSupplementClearFeeView;
import com.torvivel.ui.view.popupwindows.HouseTypePop;

public class HouseSupplementClearFeePresenter implements IHouseSupplementClearFeePresenter, HouseTypePop.OnBindClick {
    private Context context;
    private HouseTypePop houseTypePop;
    private IHouseSupplementClearFeeView iHouseSupplementClearFeeView;

    public HouseSupplementClearFeePresenter(IHouseSupplementClearFeeView iHouseSupplementClearFeeView) {
        this.iHouseSupplementClearFeeView = iHouseSupplementClearFeeView;
        context = TangoApplication.getContext();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_over_fee) {
            String[] array = {context.getString(R.string.house_clear_fee_state1),
                    context.getString(R.string.house_clear_fee_state2)};
            houseTypePop = new HouseTypePop(view, 2, this, null, 1, array);
        }

    }


    @Override
    public void onSelect(int postion, String typeName, int choose) {
        // Position 4 is not forwarded; every other position goes to refreshView.
        if (4 != postion) {
            iHouseSupplementClearFeeView.refreshView(postion);
        }
    }

}
