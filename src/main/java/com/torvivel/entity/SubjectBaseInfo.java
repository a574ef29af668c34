/*
 * Holds one item of the themed list: special_id, title, title_pic, description, info and ctime,
 * all as text. Only title and title_pic have setters; the rest stay null unless the fields are
 * written directly.
 */
package com.torvivel.entity;

/**
 * 发现-专题列表项
 */
public class SubjectBaseInfo {
    private String special_id;
    private String title;
    private String title_pic;
    private String description;
    private String info;
    /**
     * Text, so sorting these as strings only matches time order when every value shares one
     * fixed-width format.
     */
    private String ctime;

    public String getSpecial_id() {
        return special_id;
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

    public String getDescription() {
        return description;
    }

    public String getInfo() {
        return info;
    }

    public String getCtime() {
        return ctime;
    }
}
