package com.torvivel.ui.activity.house;

/**
 * Reports the request outcome together with the error message and the new house id.
 */
public interface IHouseStepTwoDetailAddressView {
    /**
     * 实行通信加载
     *
     * @param isSuccess
     * @param msg
     * @param houseId
     */
    void onSuccess(boolean isSuccess, String msg, int houseId);
}
