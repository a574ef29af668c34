package com.torvivel.presenter.house;

import android.widget.TextView;

/**
 * Details screen contract. Price calendar paging updates the two labels passed in.
 */
public interface IHouseSearchDetailsPresenter {
    /**  初始化数据*/
    void initData();

    /**  获取房源详情*/
    void getHouseDetails(String houseid,String date);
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
    void setPriceCalPrevious(TextView hosueTag, TextView priceTag);
    /**价格日历下一页*/
    void setPriceCalNext(TextView hosueTag, TextView priceTag);
    /**
     * 地图activity
     * */
    void setPoiIntent(String address);
    /**
     * 跳转展示大图
     * */
    void setBigGrallery(int type);
    /**
     *发起聊天
     * */
    void chat(boolean isLandlord);

    /**
     * Builds the result handed back, carrying a status flag and the house name.
     */
    void setResultIntent(boolean status, String houseName);

    /**立即预订*/
    void setNowReserve(String arrivalDate, String departureDate, int previous);

    /**
     * Loads the calendar for one house, separately from the detail request.
     */
    void getHouseCalendars(String houseId);
}
