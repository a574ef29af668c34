/*
 * Holds one popup image: its URL, two int selectors and a page data text, each with a getter and a
 * setter.
 */
package com.torvivel.entity;

/**
 * 首页弹窗图 (home popup image); same keys as a home title banner.
 */
public class HomePopupImgs {
    private String imgUrl;
    /**
     * turnType and subType are primitive ints, so an unset value reads as 0, never null, unlike
     * the String fields here.
     */
    private int turnType;
    private int subType;
    private String pageData;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getTurnType() {
        return turnType;
    }

    public void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getPageData() {
        return pageData;
    }

    public void setPageData(String pageData) {
        this.pageData = pageData;
    }
}
