/*
 * Callbacks for a screen with a house list and a travel list, each with its own adapter setter and
 * its own refresh and load start and stop calls. It also covers the loading animation and a
 * failure layout set from a visibility value and a message.
 */
package com.torvivel.ui.activity.personal;

import com.torvivel.ui.adapter.HouseSearchListAdapter;
import com.torvivel.ui.adapter.TravelCollectionAdapter;

public interface IPersonalMyCollectionView {


    void showLoadAnim();

    void houseAdapter(HouseSearchListAdapter adapter);

    void setravelAdapter(TravelCollectionAdapter adapter);

    void housePullRefresh();


    void houseStopRefresh();

    void travelPullRefresh();

    void travelStopRefresh();

    void disLoadAnim();

    void houseStopLoad();

    void travelStopLoad();

    void setLayoutFailure(int visibility, String errorMsg);

    void housePullLoad();

    void travelPullLoad();
}
