/*
 * One void call with no arguments, so any loaded cities must reach the screen by other means.
 */
package com.torvivel.presenter.house;

public interface IAllCityListPresenter {
    /**获取全国所有城市*/
    void getAllCityList();
}
