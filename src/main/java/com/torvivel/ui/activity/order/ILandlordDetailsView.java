/*
 * Receives a LandlordDetail, an affireSuccess result and an errorView call, and toggles loading
 * through showLoadAinm and disLoadAinm. It inherits IBase.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.entity.LandlordDetail;
import com.torvivel.ui.IBase;

public interface ILandlordDetailsView extends IBase {
    void setData(LandlordDetail detail);

    void affireSuccess(boolean status);

    void showLoadAinm();

    void disLoadAinm();

    public void errorView();

}
