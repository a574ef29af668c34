/*
 * Holds the summary of one house in a subject list: its id, title, picture, type and price, all as
 * text with getters and setters.
 */
package com.torvivel.entity;

/**
 * 专题里的房源 (house in a discover subject)
 */
public class HouseBaseInfo {
    private String house_id;
    private String title;
    private String title_pic;
    private String type;
    /**
     * price is a String, so sorting or summing prices needs a parse first. A null or non-numeric
     * value is not caught here.
     */
    private String price;

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_pic() {
        return title_pic;
    }

    public void setTitle_pic(String title_pic) {
        this.title_pic = title_pic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
