/*
 * Serializable pair of a facility name and its icon string. Its toString prints both values
 * quoted, for example HouseInside{facilitiesInName='x', facilitiesInIco='y'}; a null field prints
 * as null between the quotes.
 */
package com.torvivel.entity;

import java.io.Serializable;

public class HouseInside implements Serializable {

    /**
     * 设施名称
     */
    private String facilitiesInName;
    /**
     * 设施图标
     */
    private String facilitiesInIco;

    @Override
    public String toString() {
        return "HouseInside{" +
                "facilitiesInName='" + facilitiesInName + '\'' +
                ", facilitiesInIco='" + facilitiesInIco + '\'' +
                '}';
    }

    public String getFacilitiesInIco() {
        return facilitiesInIco;
    }

    public void setFacilitiesInIco(String facilitiesInIco) {
        this.facilitiesInIco = facilitiesInIco;
    }

    public String getFacilitiesInName() {
        return facilitiesInName;
    }

    public void setFacilitiesInName(String facilitiesInName) {
        this.facilitiesInName = facilitiesInName;
    }
}
