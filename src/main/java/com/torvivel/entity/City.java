/*
 * Holds one city as a Serializable bean: code, name and parent for the region data, and the extra
 * keys the old city pages fill in.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 城市 (city): code, name and parent (its province's code). The old city pages also use _id,
 * city_no, index (pinyin) and is_hot.
 */
public class City implements Serializable {
    private String code;
    private String name;
    /**
     * The code of the province this city belongs to.
     */
    private String parent;
    /**
     * _id and city_no can both be read and set.
     */
    private String _id;
    private String city_no;
    private String index;
    private String is_hot;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCity_no() {
        return city_no;
    }

    public void setCity_no(String city_no) {
        this.city_no = city_no;
    }

    /**
     * index and is_hot have setters only, no getters in this class.
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }
}
