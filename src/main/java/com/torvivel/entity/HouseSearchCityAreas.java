/*
 * Holds one administrative district choice for place search as a code and a display name, both
 * plain strings with getters and setters.
 */
package com.torvivel.entity;

/**
 * 地点搜索：行政区域
 */
public class HouseSearchCityAreas {
    private String code;
    private String name;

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
}
