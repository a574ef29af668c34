/*
 * Two shared string constants and one callback that carries a JSON string.
 */
package com.torvivel.presenter.house;

public interface IHouseSupplementAddressView {
    String STATIC_DATA="static_data";
    String CITY_CODE="";

    /*获取静态数据认证版本是最新否*/
    void checkSuccess(String json);
}
