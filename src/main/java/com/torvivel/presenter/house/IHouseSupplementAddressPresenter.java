/*
 * Four no-argument calls about static data and checking its version.
 */
package com.torvivel.presenter.house;

public interface IHouseSupplementAddressPresenter {

    void getAllStaticData();

    void getData();

    void checkVersion();

    void isUpdateStaticData();
}
