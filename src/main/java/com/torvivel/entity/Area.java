/*
 * Holds one district in two shapes: code, name and parent with setters for the current region
 * data, and the city_* and area_* fields, read-only here, for the old city search, plus a settable
 * pos.
 */
package com.torvivel.entity;

/**
 * 区域 (district): code, name and parent (its city's code). The old city search reads the
 * city_* and area_* keys and pos instead.
 */
public class Area {
    private String code;
    private String name;
    /**
     * The code of the city this district belongs to.
     */
    private String parent;
    /**
     * These five fields have getters only.
     */
    private String city_id;
    private String city_name;
    private String city_num;
    private String area_name;
    private String area_num;
    /**
     * A plain int, 0 until setPos is called.
     */
    private int pos;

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

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCity_num() {
        return city_num;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getArea_num() {
        return area_num;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
