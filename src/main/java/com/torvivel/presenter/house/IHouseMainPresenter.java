/*
 * Two calls: a list request by type and cur, and a count request.
 */
package com.torvivel.presenter.house;

public interface IHouseMainPresenter {

    // 获取房源列表
    void getHouseList(int type, int cur);

    // 获取各状态房源数量
    void getHouseCount();

}
