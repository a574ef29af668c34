/*
 * Holds one row of a trip order list: id, title, picture, two counts, start, end and creation
 * times, and a type string. Each setter assigns its field and returns this, so a row can be built
 * in one chained expression. There is no validation and no toString override.
 */
package com.torvivel.entity;

public class TripOrderListInFo {
    private String id;
    private String title;
    private String picture;
    /**
     * houseNum and travelNum are counts held as strings, so they are neither summed nor
     * range-checked here.
     */
    private String houseNum;
    private String travelNum;
    /**
     * startTime, endTime and createTime are unparsed strings. Nothing checks that startTime comes
     * before endTime, and sorting rows by these values as text only matches time order if the
     * producer uses a sortable format.
     */
    private String startTime;
    private String endTime;
    private String createTime;
    /**
     * type is free text, with no check against a set of allowed values.
     */
    private String type;

    public String getId() {
        return id;
    }

    public TripOrderListInFo setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public TripOrderListInFo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPicture() {
        return picture;
    }

    public TripOrderListInFo setPicture(String picture) {
        this.picture = picture;
        return this;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public TripOrderListInFo setHouseNum(String houseNum) {
        this.houseNum = houseNum;
        return this;
    }

    public String getTravelNum() {
        return travelNum;
    }

    public TripOrderListInFo setTravelNum(String travelNum) {
        this.travelNum = travelNum;
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public TripOrderListInFo setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public TripOrderListInFo setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getCreateTime() {
        return createTime;
    }

    public TripOrderListInFo setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getType() {
        return type;
    }

    public TripOrderListInFo setType(String type) {
        this.type = type;
        return this;
    }
}
