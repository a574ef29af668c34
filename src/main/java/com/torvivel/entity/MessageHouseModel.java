/*
 * Holds the house card sent in a chat: id, title, cover image, price, and province and city names,
 * each a string with a getter and setter.
 */
package com.torvivel.entity;

/**
 * 聊天中发送的房源卡片
 */
public class MessageHouseModel {
    private String houseId;
    private String title;
    private String coverImg;
    /**
     * Price is text; no formatting or parsing happens here.
     */
    private String price;
    /**
     * Province and city are separate strings; nothing here joins them or checks that both are set.
     */
    private String provinceName;
    private String cityName;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
