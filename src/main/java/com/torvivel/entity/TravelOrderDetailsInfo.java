/*
 * Holds the full details of one travel order as a mutable value object: order identity and state,
 * the trip's name, picture and dates, head counts, contact fields, money amounts, and a list of
 * UsersInfo entries. Each setter stores its argument and returns this, so a caller can fill an
 * instance in one chained expression. toString renders all nineteen fields for logging. Nothing is
 * validated or derived, so every value reads back exactly as it was set.
 */
package com.torvivel.entity;

import java.util.List;

public class TravelOrderDetailsInfo {



    /**
     * Every scalar field is a String with no default, so an unset field reads back as null, and no
     * setter checks its format or range.
     */
    private String tid;
    private String orderType;
    /**
     * orderState and orderStateDescription are stored separately, and nothing here keeps the
     * description in step with the state, so a caller changing one must set the other too.
     */
    private String orderState;
    private String orderStateDescription;
    private String orderNo;
    private String travelName;
    private String titlePic;
    /**
     * activityDate and scheduleDate are never parsed here, so their format is whatever the
     * producer supplied, and this class does not compare them.
     */
    private String activityDate;
    private String scheduleDate;
    private String anum;
    /**
     * anum and childnum hold counts as text, so they must be parsed before any arithmetic; as
     * strings, "2" + "1" gives "21", not 3.
     */
    private String childnum;
    private String contacts;
    private String mobilePhone;
    /**
     * total, couponAmount, payAmount, price and childPrice are independent strings, so no
     * arithmetic relation between them is computed or enforced here.
     */
    private String total;
    private String couponAmount;
    private String payAmount;
    private String price;
    private String childPrice;
    private List<UsersInfo> userInfos;

    public String getTid() {
        return tid;
    }

    /**
     * Returning this lets calls chain; for example, new
     * TravelOrderDetailsInfo().setTid("7").setOrderNo("N1") yields one object with both fields
     * set.
     */
    public TravelOrderDetailsInfo setTid(String tid) {
        this.tid = tid;
        return this;
    }

    public String getOrderType() {
        return orderType;
    }

    public TravelOrderDetailsInfo setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public String getOrderState() {
        return orderState;
    }

    public TravelOrderDetailsInfo setOrderState(String orderState) {
        this.orderState = orderState;
        return this;
    }

    public String getOrderStateDescription() {
        return orderStateDescription;
    }

    public TravelOrderDetailsInfo setOrderStateDescription(String orderStateDescription) {
        this.orderStateDescription = orderStateDescription;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public TravelOrderDetailsInfo setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getTravelName() {
        return travelName;
    }

    public TravelOrderDetailsInfo setTravelName(String travelName) {
        this.travelName = travelName;
        return this;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public TravelOrderDetailsInfo setTitlePic(String titlePic) {
        this.titlePic = titlePic;
        return this;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public TravelOrderDetailsInfo setActivityDate(String activityDate) {
        this.activityDate = activityDate;
        return this;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public TravelOrderDetailsInfo setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
        return this;
    }

    public String getAnum() {
        return anum;
    }

    public TravelOrderDetailsInfo setAnum(String anum) {
        this.anum = anum;
        return this;
    }

    public String getChildnum() {
        return childnum;
    }

    public TravelOrderDetailsInfo setChildnum(String childnum) {
        this.childnum = childnum;
        return this;
    }

    public String getContacts() {
        return contacts;
    }

    public TravelOrderDetailsInfo setContacts(String contacts) {
        this.contacts = contacts;
        return this;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public TravelOrderDetailsInfo setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
        return this;
    }

    public String getTotal() {
        return total;
    }

    public TravelOrderDetailsInfo setTotal(String total) {
        this.total = total;
        return this;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public TravelOrderDetailsInfo setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
        return this;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public TravelOrderDetailsInfo setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public TravelOrderDetailsInfo setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getChildPrice() {
        return childPrice;
    }

    public TravelOrderDetailsInfo setChildPrice(String childPrice) {
        this.childPrice = childPrice;
        return this;
    }

    public List<UsersInfo> getUserInfos() {
        return userInfos;
    }

    /**
     * Stores the given list reference itself and accepts null, so later changes the caller makes
     * to that list show through getUserInfos.
     */
    public TravelOrderDetailsInfo setUserInfos(List<UsersInfo> userInfos) {
        this.userInfos = userInfos;
        return this;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an unset tid prints as
        // tid='null'. The list prints through its own toString, and for UsersInfo elements that
        // falls back to Object's form because UsersInfo does not override toString.
        return "TravelOrderDetailsInfo{" +
                "tid='" + tid + '\'' +
                ", orderType='" + orderType + '\'' +
                ", orderState='" + orderState + '\'' +
                ", orderStateDescription='" + orderStateDescription + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", travelName='" + travelName + '\'' +
                ", titlePic='" + titlePic + '\'' +
                ", activityDate='" + activityDate + '\'' +
                ", scheduleDate='" + scheduleDate + '\'' +
                ", anum='" + anum + '\'' +
                ", childnum='" + childnum + '\'' +
                ", contacts='" + contacts + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", total='" + total + '\'' +
                ", couponAmount='" + couponAmount + '\'' +
                ", payAmount='" + payAmount + '\'' +
                ", price='" + price + '\'' +
                ", childPrice='" + childPrice + '\'' +
                ", userInfos=" + userInfos +
                '}';
    }
}
