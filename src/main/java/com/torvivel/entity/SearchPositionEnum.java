/*
 * Enumerates the eight location filters offered by search, each with an id, a display name and two
 * drawable resource ids for its normal and selected icons. The private constructor builds each
 * constant once.
 */
package com.torvivel.entity;

import com.torvivel.R;

/**
 * 位置  附近，地铁，行政区域，车站机场，商圈，景点
 */
public enum SearchPositionEnum {

    /**
     * Nearby uses its display text as its id, while the others use an English key such as subway.
     */
    Nearby("查看附近",          "查看附近", R.mipmap.ic_nearby,             R.mipmap.ic_nearby_),
    Subway("subway",       "地铁线路", R.mipmap.ic_metro,              R.mipmap.ic_metro_),
    Area("area",           "行政区域", R.mipmap.ic_administration,     R.mipmap.ic_administration_),
    Station("station",     "车站机场", R.mipmap.ic_aircraft,           R.mipmap.ic_aircraft_),
    Business("business",   "商圈",    R.mipmap.ic_business,           R.mipmap.ic_business_),
    Spot("spot",           "景点",    R.mipmap.ic_spots,              R.mipmap.ic_spots_),
    Hospital("hospital",   "医院",    R.mipmap.ic_hospital,           R.mipmap.ic_hospital_),
    School("school",       "高校",   R.mipmap.ic_school,             R.mipmap.ic_school_);

    public int getIcon_selected() {
        return icon_selected;
    }

    /**
     * Setters change the single shared constant, so a call like Subway.setName(...) alters that
     * value for every user of the enum for the rest of the process.
     */
    public void setIcon_selected(int icon_selected) {
        this.icon_selected = icon_selected;
    }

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

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    private String id;
    private String name;
    private int icon;
    private  int icon_selected;

    private SearchPositionEnum(String id, String name,  int icon, int icon_selected) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.icon_selected = icon_selected;
    }

}
