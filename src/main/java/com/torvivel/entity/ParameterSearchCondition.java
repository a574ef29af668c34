/*
 * Gathers the query parameters for the old house filter request: uid, city and area codes, a point
 * with radius and isLocation, a stay window, a price range, people count, mode, room and inside
 * filters, sort order, paging, pos and normal. Every field is a String with a plain getter and
 * setter, so numbers such as page, num or prices are kept as text and passed on exactly as set.
 * Nothing validates ranges or checks that paired values are set together. A field left unset stays
 * null.
 */
package com.torvivel.entity;

/**
 * 旧版房源搜索条件（/house/house/filter 的参数）
 */
public class ParameterSearchCondition {
    /**
     * Null until setUid is called; no default is filled in.
     */
    private String uid;
    private String city_code;
    private String area_code;
    /**
     * longitude, latitude and radius are text and describe an area around a point together with
     * isLocation; nothing checks that all of them are set at once.
     */
    private String longitude;
    private String latitude;
    private String radius;
    private String isLocation;
    /**
     * start_time and end_time are independent fields; nothing ensures that the start comes before
     * the end.
     */
    private String start_time;
    private String end_time;
    /**
     * start_price and end_price form a range as text. Compared as strings, "120" sorts before
     * "80", so parse both before checking which is lower.
     */
    private String start_price;
    private String end_price;
    private String people_num;
    private String mode;
    /**
     * roomnums, roomtypes and insides are each a single string; if several choices are packed into
     * one value, the caller decides how they are joined.
     */
    private String roomnums;
    private String roomtypes;
    private String insides;
    /**
     * Passed through as text with no check against allowed values.
     */
    private String order_by;
    /**
     * page and num travel as text, so the next page needs a parse first: Integer.parseInt("2") + 1
     * gives 3, which is then turned back into a String.
     */
    private String page;
    private String num;
    /**
     * pos and normal are free text with no checks here.
     */
    private String pos;
    private String normal;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getEnd_price() {
        return end_price;
    }

    public void setEnd_price(String end_price) {
        this.end_price = end_price;
    }

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRoomnums() {
        return roomnums;
    }

    public void setRoomnums(String roomnums) {
        this.roomnums = roomnums;
    }

    public String getRoomtypes() {
        return roomtypes;
    }

    public void setRoomtypes(String roomtypes) {
        this.roomtypes = roomtypes;
    }

    public String getInsides() {
        return insides;
    }

    public void setInsides(String insides) {
        this.insides = insides;
    }

    public String getOrder_by() {
        return order_by;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }
}
