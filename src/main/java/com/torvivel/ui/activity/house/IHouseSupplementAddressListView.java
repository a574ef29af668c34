/*
 * Hands over a HouseAddress list with an int status, plus loading start and stop callbacks; the
 * interface fixes no status values.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseAddress;

import java.util.List;

public interface IHouseSupplementAddressListView {

    /**
     * 更新列表数据
     *
     * @param addresses
     * @param status
     */
    void refreshData(List<HouseAddress> addresses, int status);

    /**
     * 开始加载
     */
    void startLoading();

    /**
     * 停止加载
     */
    void stopLoading();
}
