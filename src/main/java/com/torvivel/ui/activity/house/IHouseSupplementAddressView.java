/*
 * A single callback that asks the view to check the city version.
 */
package com.torvivel.ui.activity.house;

public interface IHouseSupplementAddressView {

    public void checkCityVersion();

}
