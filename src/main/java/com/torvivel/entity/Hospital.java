/*
 * Holds one hospital's name and its coordinates as text; station_name has only a getter, while
 * longitude and latitude can also be set.
 */
package com.torvivel.entity;

/**
 * 医院 (hospital in the old position filter)
 */
public class Hospital {
    private String station_name;
    /**
     * The coordinates stay strings, so parse them before any distance or map math.
     */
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
