/*
 * Presenter contract for loading and refreshing trips and handling clicks in two lists.
 */
package com.torvivel.presenter;

public interface ITripPresenter {
    void initData();

    void refreshTripList();

    void getTripList();

    void onItemClick_recommend(int position);

    void onItemClick_trip(int position);
}
