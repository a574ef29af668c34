/*
 * View callbacks: refreshed house info with an int flag, a JSON result, loading start and stop,
 * and dragMap.
 */
package com.torvivel.presenter.house;

import com.torvivel.entity.HouseInfo;

public interface IHouseSupplementMapView {

    void refreshData(HouseInfo mHouseInfo,int initmap);

    void onSuccess(String json);

    void startLoading();

    void stopLoading();

    void dragMap();
}
