/*
 * Serializable order record: order identity and creation time, stay dates, the house id, title and
 * layout text, a contact mobile and name, a separate tenant phone, an int order status, total and
 * income amounts, coupon use and a list of guests. It is a plain bean filled through setters. Most
 * values, including amounts and times, are strings that nothing here parses.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LandlordDetail implements Serializable {
    /**
     * tenantPhone is kept apart from mobile below; setting one leaves the other unchanged.
     */
    private String tenantPhone;
    /**
     * houseId identifies the house, while orderId and orderNum below are two separate order
     * identifiers, neither derived from the other.
     */
    private String houseId;

    public String getTenantPhone() {
        return tenantPhone;
    }

    public void setTenantPhone(String tenantPhone) {
        this.tenantPhone = tenantPhone;
    }

    public boolean isRealtime() {
        return isRealtime;
    }

    public void setIsRealtime(boolean isRealtime) {
        this.isRealtime = isRealtime;
    }

    private boolean isRealtime;
    /**
     * landladyIncome and total are separate strings; nothing here derives one from the other or
     * compares them.
     */
    private String landladyIncome;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getHouseApartments() {
        return houseApartments;
    }

    public void setHouseApartments(String houseApartments) {
        this.houseApartments = houseApartments;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReallyName() {
        return reallyName;
    }

    public void setReallyName(String reallyName) {
        this.reallyName = reallyName;
    }

    /**
     * orderStauts is an int that reads 0 until set; no allowed range is enforced.
     */
    public int getOrderStauts() {
        return orderStauts;
    }

    public void setOrderStauts(int orderStauts) {
        this.orderStauts = orderStauts;
    }

    public String getLandladyIncome() {
        return landladyIncome;
    }

    public void setLandladyIncome(String landladyIncome) {
        this.landladyIncome = landladyIncome;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    /**
     * couponName is stored regardless of useCoupon, so a record can hold a name while useCoupon is
     * false.
     */
    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    /**
     * The accessor name orderGuests maps to the field orderGuestVos, so field-based tools see
     * orderGuestVos while accessor-based code sees orderGuests. The live list is returned.
     */
    public ArrayList<LandlordOrderGuests> getOrderGuests() {
        return orderGuestVos;
    }

    public void setOrderGuests(ArrayList<LandlordOrderGuests> orderGuests) {
        this.orderGuestVos = orderGuests;
    }

    private String orderId;
    private String orderNum;
    private String createTime;
    /**
     * inTime and outTime are strings with no order check, so an outTime earlier than inTime is
     * accepted.
     */
    private String inTime;
    private String outTime;
    private String houseApartments;
    private String houseTitle;
    private String mobile;
    private String reallyName;
    private int orderStauts;
    private String total;
    private boolean useCoupon;
    private String couponName;
    /**
     * Starts empty, so getOrderGuests returns a non-null list until setOrderGuests is given null.
     */
    private ArrayList<LandlordOrderGuests> orderGuestVos = new ArrayList<>();
}
