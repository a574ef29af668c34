/*
 * Holds one saved house address as flat text fields, each with a getter and a setter: the id,
 * province, city and area, the coordinates, and the finer address parts. No field is checked or
 * derived from another. For example, address is never built from province, city and area, so
 * whoever fills the object must keep the parts consistent with each other.
 */
package com.torvivel.entity;

/**
 * 房源地址 (a landlord's saved house address)
 */
public class HouseAddress {
    /**
     * The id is plain text; nothing here generates it or ties it to any other id.
     */
    private String id;
    private String province;
    private String city;
    private String area;
    /**
     * Latitude comes before longitude here. Both are text, so a caller must parse them and pass
     * them in whatever order a map call expects.
     */
    private String latitude;
    private String longitude;
    private String biotope;
    private String doornum;
    private String vagueAddr;
    private String address;
    /**
     * houseNum is another free text field, and nothing here links it to doornum or address.
     */
    private String houseNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getBiotope() {
        return biotope;
    }

    public void setBiotope(String biotope) {
        this.biotope = biotope;
    }

    public String getDoornum() {
        return doornum;
    }

    public void setDoornum(String doornum) {
        this.doornum = doornum;
    }

    public String getVagueAddr() {
        return vagueAddr;
    }

    public void setVagueAddr(String vagueAddr) {
        this.vagueAddr = vagueAddr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }
}
