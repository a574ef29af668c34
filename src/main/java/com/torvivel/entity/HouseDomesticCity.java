/*
 * Holds one city of a city list: its code, its name and its country's name, all text;
 * Serializable, so an entry can go through Java serialization whole.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 城市列表中的城市 (city in the all-city list)
 */
public class HouseDomesticCity implements Serializable {
    /**
     * The class defines no equals or hashCode, so two entries with the same code are still
     * distinct objects in a Set or a contains check.
     */
    private String code;
    private String cityName;
    private String countryName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
