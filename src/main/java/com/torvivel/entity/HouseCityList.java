/*
 * Serializable container for city-picker data: domestic and foreign city lists, domestic and
 * foreign hot-city lists, and two string index lists. Every list starts empty, so getters return
 * non-null until a setter replaces one with null. Getters hand out the live list rather than a
 * copy, so changes a caller makes show up here.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseCityList implements Serializable {
    private List<String> indexForeignArrayList = new ArrayList<>();

    public List<String> getIndexForeignArrayList() {
        return indexForeignArrayList;
    }

    public void setIndexForeignArrayList(List<String> indexForeignArrayList) {
        this.indexForeignArrayList = indexForeignArrayList;
    }

    /**
     * Raw List types, so the element type of cityList and cityForeignList is never checked and a
     * reader must cast each element.
     */
    private List cityList = new ArrayList<>();
    private List cityForeignList = new ArrayList<>();
    private List<HomeHotCitys> hotCityList = new ArrayList<>();
    private List<HomeHotCitys> hotForeignCityList = new ArrayList<>();
    /**
     * Pairs with indexForeignArrayList above; each index list is set separately and nothing keeps
     * it in step with its city list.
     */
    private List<String> indexArrayList = new ArrayList<>();

    public List getCityList() {
        return cityList;
    }

    public void setCityList(List cityList) {
        this.cityList = cityList;
    }

    public List getCityForeignList() {
        return cityForeignList;
    }

    public void setCityForeignList(List cityForeignList) {
        this.cityForeignList = cityForeignList;
    }

    public List<HomeHotCitys> getHotCityList() {
        return hotCityList;
    }

    public void setHotCityList(List<HomeHotCitys> hotCityList) {
        this.hotCityList = hotCityList;
    }

    public List<HomeHotCitys> getHotForeignCityList() {
        return hotForeignCityList;
    }

    public void setHotForeignCityList(List<HomeHotCitys> hotForeignCityList) {
        this.hotForeignCityList = hotForeignCityList;
    }

    public List<String> getIndexArrayList() {
        return indexArrayList;
    }

    public void setIndexArrayList(List<String> indexArrayList) {
        this.indexArrayList = indexArrayList;
    }
}
