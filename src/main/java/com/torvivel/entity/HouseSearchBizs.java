/*
 * Holds one business-district result of place search: an id, a display name and a coordinate pair,
 * all strings with plain accessors.
 */
package com.torvivel.entity;

/**
 * 地点搜索：商圈
 */
public class HouseSearchBizs {
    private String id;
    private String areaName;
    /**
     * Coordinates stay as text, so code that needs numbers must parse them and handle null itself.
     */
    private String longitude;
    private String latitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
