/*
 * Holds one city column of the themed page: column_title, column_pic and column_des as text. There
 * are getters only, so the values stay null unless the fields are written directly.
 */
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

    public String getColumn_pic() {
        return column_pic;
    }

    public String getColumn_des() {
        return column_des;
    }
}
