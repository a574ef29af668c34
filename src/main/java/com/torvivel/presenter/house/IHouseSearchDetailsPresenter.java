package com.torvivel.presenter.house;

import android.widget.TextView;

/**
 * Details screen contract. Price calendar paging updates the two labels passed in.
 */
public interface IHouseSearchDetailsPresenter {
    /**  初始化数据*/
    void initData();

    /**  获取房源详情*/
    void getHouseDetails(String houseId,String uid);
    /**
     * 分享房源
     * */
    void share();
    /**
     * 收藏房源
     * */
    void setCollectionClick();
    /**
     * 大图地图
     * */
    void setBigMapIntent();
    /**价格日历上一页*/
    void setPriceCalPrevious(TextView tv_previous, TextView tv_next);
    /**价格日历下一页*/
    void setPriceCalNext(TextView tv_previous, TextView tv_next);
    /**
     * 地图activity
     * */
    void setPoiIntent(String searchType);
    /**
     * 跳转展示大图
     * */
    void setBigGrallery(int index);
    /**
     *发起聊天
     * */
    void chat(boolean isChat);

    /**
     * Builds the result handed back, carrying the collection flag and the house id.
     */
    void setResultIntent(boolean isCollect, String houseId);

    /**立即预订*/
    void setNowReserve(String startData, String endData, int days);

    /**
     * Loads the calendar for one house, separately from the detail request.
     */
    void getHouseCalendars(String houseId);
}
