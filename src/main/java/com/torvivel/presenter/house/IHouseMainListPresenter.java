package com.torvivel.presenter.house;

/**
 * Paged house list keyed by a string status type.
 */
public interface IHouseMainListPresenter {

    // 获取房源列表
    void getHouseList(String type,int page,int pageSize);

    /**
     * 设置房源出售状态
     * @param houseId 房源id
     * @param type 出售状态
     * */
    void sellSetting(String houseId,String type);
}
