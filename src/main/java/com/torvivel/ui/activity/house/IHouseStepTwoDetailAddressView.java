package com.torvivel.ui.activity.house;

/**
 * Reports the request outcome together with the address and the map zoom level to use.
 */
public interface IHouseStepTwoDetailAddressView {
    /**
     * 实行通信加载
     *
     * @param state
     * @param address
     */
    void onSuccess(boolean state, String address, int zoom);
}
