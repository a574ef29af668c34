/*
 * Gathers every house search filter into one mutable object, each value held as a string or string
 * array behind a plain getter and setter. Nothing here parses, checks or combines the values, so
 * any consumer must convert them and cope with malformed text itself.
 */
package com.torvivel.entity;

/**
 * 房源搜索条件 (house search filter). A null field is not filtered on.
 */
public class HouseParameterSearchCondition {
    private String uid;
    private String city;
    private String area;
    /**
     * Longitude, latitude and radius are strings, so a distance search needs them parsed to
     * numbers elsewhere. Null or non-numeric text is stored here without complaint.
     */
    private String longitude;
    private String latitude;
    private String radius;
    private String isLocation;
    /**
     * Dates are unchecked strings: an enddate before startdate, or text in any format, is stored
     * as given.
     */
    private String startdate;
    private String enddate;
    /**
     * No rule ties minprice to maxprice, so a minimum above the maximum is kept as it is.
     */
    private String minprice;
    private String maxprice;
    private String maxguest;
    /**
     * Multi-select filters are arrays. Each setter stores the caller's array and each getter
     * returns that same array, so later edits to its elements show up in this condition.
     */
    private String[] roommodes;
    private String[] roomnums;
    private String[] roomtypes;
    private String[] insides;
    private String isRealtime;
    /**
     * Stored as given; which sort values are valid is not checked here.
     */
    private String orderBy;
    private String textIkl;
    /**
     * Paging values are text too. A caller must parse them and decide what to do with zero,
     * negative or missing numbers, because this class accepts any string.
     */
    private String pageNum;
    private String pageSize;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getIsLocation() {
        return isLocation;
    }

    public void setIsLocation(String isLocation) {
        this.isLocation = isLocation;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getMinprice() {
        return minprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public String getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(String maxprice) {
        this.maxprice = maxprice;
    }

    public String getMaxguest() {
        return maxguest;
    }

    public void setMaxguest(String maxguest) {
        this.maxguest = maxguest;
    }

    public String[] getRoommodes() {
        return roommodes;
    }

    public void setRoommodes(String[] roommodes) {
        this.roommodes = roommodes;
    }

    public String[] getRoomnums() {
        return roomnums;
    }

    public void setRoomnums(String[] roomnums) {
        this.roomnums = roomnums;
    }

    public String[] getRoomtypes() {
        return roomtypes;
    }

    public void setRoomtypes(String[] roomtypes) {
        this.roomtypes = roomtypes;
    }

    public String[] getInsides() {
        return insides;
    }

    public void setInsides(String[] insides) {
        this.insides = insides;
    }

    public String getIsRealtime() {
        return isRealtime;
    }

    public void setIsRealtime(String isRealtime) {
        this.isRealtime = isRealtime;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getTextIkl() {
        return textIkl;
    }

    public void setTextIkl(String textIkl) {
        this.textIkl = textIkl;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
