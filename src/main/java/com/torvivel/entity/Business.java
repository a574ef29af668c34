/*
 * Holds one business district's name and its longitude and latitude, all as strings; the
 * coordinates can be set, the name only read.
 */
package com.torvivel.entity;

/**
 * 商圈 (business district in the old position filter)
 */
public class Business {
    private String area_name;
    private String longitude;
    private String latitude;

    public String getArea_name() {
        return area_name;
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
