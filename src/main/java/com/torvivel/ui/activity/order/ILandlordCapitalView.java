/*
 * Receives a list of LandlordCapital entries and shows or hides a loading animation. It also
 * inherits IBase.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.entity.LandlordCapital;
import com.torvivel.ui.IBase;

import java.util.ArrayList;

public interface ILandlordCapitalView extends IBase {
    public void onSuccess(ArrayList<LandlordCapital> capList);

    public void showLoadAnim();

    public void disLoadAnim();
}
