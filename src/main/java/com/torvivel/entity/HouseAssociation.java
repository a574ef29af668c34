/*
 * Holds one suggestion row: the house id and title it points to, plus the isTitle text marker,
 * each with a getter and a setter.
 */
package com.torvivel.entity;

/**
 * 搜索联想 (search suggestion); isTitle marks header rows.
 */
public class HouseAssociation {
    private String houseId;
    private String title;
    /**
     * isTitle starts as null; compare it as text, never as a boolean.
     */
    private String isTitle;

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

    public String getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(String isTitle) {
        this.isTitle = isTitle;
    }
}
