/*
 * Carries one house row for the landlord's list as a Serializable bean: each field is private and
 * reached only through its getter, and most also through a setter, with no logic or checks in
 * between. Price, weekend price and the state code are all kept as text, so a test such as state
 * "3" compares strings, not numbers.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房东的房源列表项 (a house in the landlord's list). state "3" is listed, "1" can be put up and
 * "6" was rejected; stateStr is its label. weekend holds the weekend day numbers, weekendStr the
 * same as text ("6,7").
 */
public class HouseListBean implements Serializable {
    private String houseId;
    private String title;
    private String coverImg;
    private String roomtype;
    private String roommode;
    private String price;
    private String state;
    /**
     * Read-only here: the class declares a getter for stateStr but no setter, so none of its own
     * methods ever assign it.
     */
    private String stateStr;
    private String weekendPrice;
    /**
     * Stored and returned as the same list reference, so a caller that adds to the returned list
     * also changes this bean. Because it is an ArrayList of Integer, it can be serialized along
     * with the bean.
     */
    private ArrayList<Integer> weekend;
    /**
     * Like stateStr, weekendStr and weekendDay have getters only.
     */
    private String weekendStr;
    private String weekendDay;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public String getRoommode() {
        return roommode;
    }

    public void setRoommode(String roommode) {
        this.roommode = roommode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getWeekendPrice() {
        return weekendPrice;
    }

    public void setWeekendPrice(String weekendPrice) {
        this.weekendPrice = weekendPrice;
    }

    public ArrayList<Integer> getWeekend() {
        return weekend;
    }

    public void setWeekend(ArrayList<Integer> weekend) {
        this.weekend = weekend;
    }

    public String getWeekendStr() {
        return weekendStr;
    }

    public String getWeekendDay() {
        return weekendDay;
    }
}
