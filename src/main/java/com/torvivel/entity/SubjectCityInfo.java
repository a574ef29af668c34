package com.torvivel.entity;

/**
 * 发现-城市专题栏目
 */
public class SubjectCityInfo {
    private String column_title;
    private String column_pic;
    private String column_des;

    public String getColumn_title() {
        return column_title;
    }

    public void setColumn_title(String column_title) {
        this.column_title = column_title;
    }

    public String getColumn_pic() {
        return column_pic;
    }

    public void setColumn_pic(String column_pic) {
        this.column_pic = column_pic;
    }

    public String getColumn_des() {
        return column_des;
    }

    public void setColumn_des(String column_des) {
        this.column_des = column_des;
    }
}
