/*
 * Travel order detail contract. It receives a TravelOrderDetailsInfo, two cancellation callbacks
 * and loading toggles.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.entity.TravelOrderDetailsInfo;

public interface ITravelOrderDetailsView {
    void showLoadAnim();

    void disLoadAnim();

    void setData(TravelOrderDetailsInfo travelOrderDetailsInfo);

    void Cancellationoforder();

    void Cancelsuccess();
}
