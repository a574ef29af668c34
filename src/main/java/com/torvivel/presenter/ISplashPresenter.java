/*
 * Presenter contract with one request for the full city list.
 */
package com.torvivel.presenter;

public interface ISplashPresenter {

    void getAllCityList();
}
