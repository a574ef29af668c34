package com.torvivel.entity;

/**
 * 行政区 (district in the old position filter)
 */
public class CityArea {
    private String areano;
    private String areaname;

    public String getAreano() {
        return areano;
    }

    public String getAreaname() {
        return areaname;
    }
}
