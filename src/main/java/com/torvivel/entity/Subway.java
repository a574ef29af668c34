/*
 * Holds one subway station of the old place search: subway_id and spotname, both without setters,
 * plus longitude and latitude as replaceable text. Unlike School, Spot and Station, it names its
 * label spotname and adds an id.
 */
package com.torvivel.entity;

/**
 * 旧版地点搜索：地铁站
 */
public class Subway {
    private String subway_id;
    private String spotname;
    private String longitude;
    private String latitude;

    public String getSubway_id() {
        return subway_id;
    }

    public String getSpotname() {
        return spotname;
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
