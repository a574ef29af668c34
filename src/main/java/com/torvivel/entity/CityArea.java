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

    public void setAreano(String areano) {
        this.areano = areano;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }
}
