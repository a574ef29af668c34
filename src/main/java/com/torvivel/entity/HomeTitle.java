/*
 * Mutable holder for an image URL, two int type codes and a page-data string. Values go in and out
 * through plain accessors with no checks, so unset strings stay null and the ints stay 0. Unlike
 * its neighbours, it is not Serializable.
 */
package com.torvivel.entity;

public class HomeTitle {
    private String imgUrl;
    private int turnType;
    private int subType;
    private String pageData;

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getTurnType() {
        return this.turnType;
    }

    public void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    public int getSubType() {
        return this.subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getPageData() {
        return this.pageData;
    }

    public void setPageData(String pageData) {
        this.pageData = pageData;
    }
}
