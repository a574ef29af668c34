/*
 * Pairs a hot city's display name with its code, both as text; Serializable, so a list of these
 * can go through Java serialization whole.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 热门城市 (hot city)
 */
public class HomeHotCitys implements Serializable {
    private String cityName;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
