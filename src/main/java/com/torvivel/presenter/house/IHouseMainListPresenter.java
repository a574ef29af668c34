package com.torvivel.presenter.house;

/**
 * Paged house list of one user, filtered by an int status.
 */
public interface IHouseMainListPresenter {

    // 获取房源列表
    void getHouseList(String uid,int status,int page);

    /**
     * 设置房源出售状态
     * @param houseId 房源id
     * @param type 出售状态
     * */
    void sellSetting(String houseId,String type);
}
