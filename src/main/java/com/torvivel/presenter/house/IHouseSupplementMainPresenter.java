/*
 * Main supplement screen. It loads details by house id, uid and app source, fetches the no-pass
 * reason and the image list, supplements or submits the house, and deletes it.
 */
package com.torvivel.presenter.house;

import com.torvivel.entity.HouseInfo;

public interface IHouseSupplementMainPresenter {

    /**
     * 获取房源详情
     */
    void getHouseDetail(String houseId, String uid, String appSource);

    /**
     * 审核不通过获取原因
     */
    void getNoPassReson(String houseId);

    /**
     * 补充房源信息
     */
    void supplementHouseInfo(HouseInfo entityBean);

    /**
     * 房源照片列表
     */
    void getHouseImageList(String houseId);

    /**
     * 删除房源
     */
    void deleteHouse(String houseId);

    /**
     * 提交房源
     */
    void submitHouseInfo(String houseId);

}
