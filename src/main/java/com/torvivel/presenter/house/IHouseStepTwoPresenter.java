/*
 * Map step. search takes free address text, and magnify and narrow each take an int zoom level.
 */
package com.torvivel.presenter.house;

public interface IHouseStepTwoPresenter {

    /** 初始化数据 */
    void initData();

    /** 搜索地址 */
    void search(String address);

    /**
     * 定位地址
     * */
    void location();

    /** 地图放大 */
    void magnify(int zoom);

    /** 地图缩小 */
    void narrow(int zoom);

}
