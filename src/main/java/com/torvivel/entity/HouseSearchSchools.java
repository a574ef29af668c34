/*
 * Holds one school result of place search: an id, a name kept in stationName, and a coordinate
 * pair, all as strings.
 */
package com.torvivel.entity;

/**
 * 地点搜索：高校
 */
public class HouseSearchSchools {
    private String id;
    /**
     * Has a getter but no setter, unlike the other fields, so this class never writes it.
     */
    private String stationName;
    private String longitude;
    private String latitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStationName() {
        return stationName;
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
