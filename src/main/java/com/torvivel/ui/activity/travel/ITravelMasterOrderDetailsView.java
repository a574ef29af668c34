/*
 * Receives a TravelMasterOrderDetailsInfo to show, plus calls to show and hide a loading
 * animation.
 */
package com.torvivel.ui.activity.travel;

import com.torvivel.entity.TravelMasterOrderDetailsInfo;

public interface ITravelMasterOrderDetailsView {

    void setData(TravelMasterOrderDetailsInfo detailsInfo);

    void showLoadAnim();

    void disLoadAnim();

}
