/*
 * Maps province, city and area codes to names, and checks whether a city or area code exists.
 * areas, cities and provinces each take a code string, and initData takes no arguments.
 */
package com.torvivel.presenter.house;

public interface IHouseSupplementSpcaPresenter {

    String getProvinceName(String provinceCode);

    String getCityName(String cityCode);

    String getAreaName(String areaCode);

    boolean isHasCity(String cityCode);

    boolean isHasArea(String areaCode);

    void areas(String cityCode);

    void cities(String provinceCode);

    void provinces(String code);

    void initData();
}
