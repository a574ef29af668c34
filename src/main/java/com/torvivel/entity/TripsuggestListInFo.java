/*
 * Holds one suggested trip entry for a list: id, title, cover image, price, city and city name,
 * room, office and guest counts, tag and type. All eleven fields are strings set through setters
 * that return this. Nothing is validated or derived, so each getter returns exactly what was last
 * set, or null.
 */
package com.torvivel.entity;

public class TripsuggestListInFo {
    private String id;
    private String title;
    private String coverImg;
    private String price;
    private String city;
    /**
     * city and cityName are set separately, and nothing here keeps them consistent, so a caller
     * setting one should also set the other.
     */
    private String cityName;
    /**
     * roomnum, officenum and minguest are counts kept as text. For example, a minguest of "2" must
     * be parsed before comparing it with a guest total, because as strings "10" sorts before "2".
     */
    private String roomnum;
    private String officenum;
    private String minguest;
    private String tag;
    private String type;

    public String getTitle() {
        return title;
    }

    public TripsuggestListInFo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public TripsuggestListInFo setCoverImg(String coverImg) {
        this.coverImg = coverImg;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public TripsuggestListInFo setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getCity() {
        return city;
    }

    public TripsuggestListInFo setCity(String city) {
        this.city = city;
        return this;
    }

    public String getCityName() {
        return cityName;
    }

    public TripsuggestListInFo setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public TripsuggestListInFo setRoomnum(String roomnum) {
        this.roomnum = roomnum;
        return this;
    }

    public String getOfficenum() {
        return officenum;
    }

    public TripsuggestListInFo setOfficenum(String officenum) {
        this.officenum = officenum;
        return this;
    }

    public String getMinguest() {
        return minguest;
    }

    public TripsuggestListInFo setMinguest(String minguest) {
        this.minguest = minguest;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public TripsuggestListInFo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getType() {
        return type;
    }

    public TripsuggestListInFo setType(String type) {
        this.type = type;
        return this;
    }

    public String getId() {
        return id;
    }

    /**
     * setId accepts any string, including an empty one or null, and performs no uniqueness check.
     */
    public TripsuggestListInFo setId(String id) {
        this.id = id;
        return this;
    }
}
