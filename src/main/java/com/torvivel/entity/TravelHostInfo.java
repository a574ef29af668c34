/*
 * Groups city data in four lists: a raw city list, two string index lists and a list of
 * HotCityInfo. Each list starts as an empty ArrayList, so getters never return null unless a
 * setter was given null. Getters hand out the live list and setters store the reference passed in,
 * so changes made through either side alter this object.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市信息集合
 */
public class TravelHostInfo implements Serializable {
    /** 国内城市 */
    private List cityList = new ArrayList();
    /** 城市索引 */
    private List<String> indexArrayList = new ArrayList<String>();
    /** 国内热门城市 */
    private List<HotCityInfo> domestichotcity = new ArrayList<HotCityInfo>();

    /**
     * Kept separate from indexArrayList. The class never copies or syncs one into the other.
     */
    private List<String> cityindex = new ArrayList<String>();

    public List<String> getCityindex() {
        return cityindex;
    }

    public TravelHostInfo setCityindex(List<String> cityindex) {
        this.cityindex = cityindex;
        return this;
    }

    public List getCityList() {
        return cityList;
    }

    public TravelHostInfo setCityList(List cityList) {
        this.cityList = cityList;
        return this;
    }

    public List<String> getIndexArrayList() {
        return indexArrayList;
    }

    public TravelHostInfo setIndexArrayList(List<String> indexArrayList) {
        this.indexArrayList = indexArrayList;
        return this;
    }

    public List<HotCityInfo> getDomestichotcity() {
        return domestichotcity;
    }

    public TravelHostInfo setDomestichotcity(List<HotCityInfo> domestichotcity) {
        this.domestichotcity = domestichotcity;
        return this;
    }

}
