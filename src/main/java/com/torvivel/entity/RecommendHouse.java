/*
 * Holds one recommended house shown beside an old-style house detail. It has an id, title, cover
 * picture, price, isCollection, sex, apartments_shi, apartments_ting, max_num and commit_num, all
 * as text. It implements Serializable and has only String fields, so a SearchHouseDetail carrying
 * a list of these can be serialized along with them.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 旧版房源详情中的推荐房源
 */
public class RecommendHouse implements Serializable {
    private String house_id;
    private String title;
    private String title_pic;
    private String price;
    /**
     * isCollection is a String rather than a boolean and is null when absent, so compare it by
     * value with equals called on the literal.
     */
    private String isCollection;
    private String sex;
    /**
     * apartments_shi and apartments_ting have getters only, so they stay null unless the fields
     * are written directly.
     */
    private String apartments_shi;
    private String apartments_ting;
    private String max_num;
    /**
     * commit_num is text; parse it before doing arithmetic or numeric sorting.
     */
    private String commit_num;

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
