/*
 * Serializable holder for one recommended house on a detail page: id, cover image, price and
 * title, each a string with a getter and setter.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 房源详情中的推荐房源
 */
public class HouseSuggest implements Serializable {
    private String houseId;
    private String coverImg;
    /**
     * Price is text, so sorting or arithmetic needs parsing first, and a value that was never set
     * stays null.
     */
    private String price;
    private String title;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
