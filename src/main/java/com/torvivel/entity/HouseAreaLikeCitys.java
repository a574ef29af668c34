/*
 * Holds one row of a city search list: id, name and country as text, the boolean isHaiwai, and
 * isTitle, a text marker rather than a boolean.
 */
package com.torvivel.entity;

/**
 * 城市模糊搜索结果 (city search hit); isTitle marks header rows (gn, gw, ls, nols, gnResult, gwResult).
 */
public class HouseAreaLikeCitys {
    private String id;
    private String name;
    private String country;
    /**
     * isHaiwai is a primitive boolean, so it is false until setIsHaiwai is called.
     */
    private boolean isHaiwai;
    /**
     * isTitle is a String, so it starts as null and any test on it must compare text, for example
     * with equals.
     */
    private String isTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isHaiwai() {
        return isHaiwai;
    }

    public void setIsHaiwai(boolean isHaiwai) {
        this.isHaiwai = isHaiwai;
    }

    public String getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(String isTitle) {
        this.isTitle = isTitle;
    }
}
