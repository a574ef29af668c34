/*
 * Receives a list of LandlordIncomeDetails entries and shows or hides a loading animation. It
 * extends IBase.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.entity.LandlordIncomeDetails;
import com.torvivel.ui.IBase;

import java.util.ArrayList;

public interface ILandlordIncomeDetailsView extends IBase {
    public void onSuccess(ArrayList<LandlordIncomeDetails> detailsList);

    public void showLoadAnim();

    public void disLoadAnim();

}
