/*
 * Holds one scenic-spot result of the old place search: a station_name plus longitude and latitude
 * as text. Only the coordinates have setters; parse them before using them as numbers.
 */
package com.torvivel.entity;

/**
 * 旧版地点搜索：景点
 */
public class Spot {
    private String station_name;
    private String longitude;
    private String latitude;

    public String getStation_name() {
        return station_name;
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
