/*
 * Serializable holder for a city's code, name and picture string. Each setter returns the same
 * instance, so one can be built in a single chain such as new
 * HotCityInfo().setCityCode(c).setCityName(n).setPic(p).
 */
package com.torvivel.entity;

import java.io.Serializable;

public class HotCityInfo implements Serializable {
    private String cityCode;

    private String cityName;

    private String pic;

    public String getCityCode() {
        return cityCode;
    }

    public HotCityInfo setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public String getCityName() {
        return cityName;
    }

    public HotCityInfo setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public String getPic() {
        return pic;
    }

    public HotCityInfo setPic(String pic) {
        this.pic = pic;
        return this;
    }
}
