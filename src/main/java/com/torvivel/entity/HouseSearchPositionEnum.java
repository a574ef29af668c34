/*
 * Enum of seven search-position categories. Each carries a string id code, a Chinese display name,
 * and two mipmap resource ids for its normal and selected icons, all fixed by the constructor.
 * Enum constants are single shared instances, so setId, setName and setIcon change that constant
 * for every user in the process. icon_selected has no setter.
 */
package com.torvivel.entity;

import com.torvivel.R;

public enum HouseSearchPositionEnum {

    Subway("10700", "地铁线路", R.mipmap.ic_metro, R.mipmap.ic_metro_),

    City("11500", "行政区域", R.mipmap.ic_administration, R.mipmap.ic_administration_),

    Station("10600", "车站机场", R.mipmap.ic_aircraft, R.mipmap.ic_aircraft_),

    Biz("10200", "商圈", R.mipmap.ic_business, R.mipmap.ic_business_),

    Spot("10500", "景点", R.mipmap.ic_spots, R.mipmap.ic_spots_),

    Hospital("10300", "医院", R.mipmap.ic_hospital, R.mipmap.ic_hospital_),

    School("10400", "高校", R.mipmap.ic_school, R.mipmap.ic_school_);



    private String id;
    private String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    private int icon;

    private int icon_selected;

    public int getIcon_selected() {
        return icon_selected;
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

    /**
     * Enum constructors are implicitly private, so only the seven constants above ever exist.
     */
    HouseSearchPositionEnum(String id, String name, int icon, int icon_selected) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.icon_selected = icon_selected;
    }
}
