/*
 * Receives a list of TravelOrderInfo entries and shows or hides a loading animation.
 */
package com.torvivel.ui.activity.order;

import com.torvivel.entity.TravelOrderInfo;

import java.util.ArrayList;

public interface ITravelOrderView {
    void tenantList(ArrayList<TravelOrderInfo> tList);

    void showLoadAnim();

    void disLoadAnim();
}
