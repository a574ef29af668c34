/*
 * Holds one house of old-style search results: id, title, cover image, price, isCollection and
 * is_instant flags, sex, apartments_shi, apartments_ting, max_num and commit_num. All values are
 * Strings, so callers parse numbers and compare flags by value. It shares most fields with
 * RecommendHouse but names its id and cover houseId and coverImg instead of house_id and
 * title_pic, and it adds is_instant. Code converting between the two must map those fields by
 * hand.
 */
package com.torvivel.entity;

/**
 * 旧版搜索结果中的一个房源
 */
public class SearchHouses {
    private String houseId;
    private String title;
    private String coverImg;
    private String price;
    private String isCollection;
    private String is_instant;
    private String sex;
    /**
     * apartments_shi and apartments_ting have getters only and stay null unless the fields are
     * written directly.
     */
    private String apartments_shi;
    private String apartments_ting;
    private String max_num;
    private String commit_num;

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

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getIs_instant() {
        return is_instant;
    }

    public void setIs_instant(String is_instant) {
        this.is_instant = is_instant;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getApartments_shi() {
        return apartments_shi;
    }

    public String getApartments_ting() {
        return apartments_ting;
    }

    public String getMax_num() {
        return max_num;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public String getCommit_num() {
        return commit_num;
    }

    public void setCommit_num(String commit_num) {
        this.commit_num = commit_num;
    }
}
