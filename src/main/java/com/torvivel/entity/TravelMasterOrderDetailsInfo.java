/*
 * Gathers the full view of one order as String fields plus a list of UsersInfo entries, with
 * chaining setters that each store one value and return this. Every amount, count and date is kept
 * as text, so nothing here computes one field from another. For example, total, couponAmount and
 * payAmount are set separately and are not checked to agree.
 */
package com.torvivel.entity;

import java.util.List;

/**
 * 旅拍师订单详情信息
 */
public class TravelMasterOrderDetailsInfo {
    /**
     * orderType and orderState are free-form Strings with no set of allowed values enforced.
     * orderStateDescription is stored independently and does not follow a change to orderState.
     */
    private String orderType;
    private String orderState;
    private String orderStateDescription;
    private String orderNo;
    private String travelName;
    private String titlePic;
    /**
     * activityDate and scheduleDate are separate texts; neither is derived from the other or
     * compared with it.
     */
    private String activityDate;
    private String scheduleDate;
    /**
     * anum and childnum are held as Strings, so using them as numbers requires parsing.
     * Integer.parseInt("2") + Integer.parseInt("1") gives 3, while "2" + "1" concatenates to "21".
     */
    private String anum;
    private String childnum;
    /**
     * contacts and mobilePhone are stored as given, with no format check.
     */
    private String contacts;
    private String mobilePhone;
    /**
     * Five amount fields follow, all Strings. price and childPrice are not multiplied into total
     * here, and payAmount is not reduced by couponAmount, so any consistency between them comes
     * from the code that sets them.
     */
    private String total;
    private String couponAmount;
    private String payAmount;
    private String price;
    private String childPrice;
    /**
     * confirmTime is text like the other dates, with no parsing and no ordering check against
     * activityDate.
     */
    private String confirmTime;
    private String tid;
    /**
     * userInfos is null until setUserInfos is called. The setter keeps the caller's list reference
     * rather than a copy, so changes to that list show through getUserInfos.
     */
    private List<UsersInfo> userInfos;

    public String getTid() {
        return tid;
    }

    public TravelMasterOrderDetailsInfo setTid(String tid) {
        this.tid = tid;
        return this;
    }

    public String getOrderType() {
        return orderType;
    }

    public TravelMasterOrderDetailsInfo setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public String getOrderState() {
        return orderState;
    }

    public TravelMasterOrderDetailsInfo setOrderState(String orderState) {
        this.orderState = orderState;
        return this;
    }

    public String getOrderStateDescription() {
        return orderStateDescription;
    }

    public TravelMasterOrderDetailsInfo setOrderStateDescription(String orderStateDescription) {
        this.orderStateDescription = orderStateDescription;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public TravelMasterOrderDetailsInfo setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getTravelName() {
        return travelName;
    }

    public TravelMasterOrderDetailsInfo setTravelName(String travelName) {
        this.travelName = travelName;
        return this;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public TravelMasterOrderDetailsInfo setTitlePic(String titlePic) {
        this.titlePic = titlePic;
        return this;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public TravelMasterOrderDetailsInfo setActivityDate(String activityDate) {
        this.activityDate = activityDate;
        return this;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public TravelMasterOrderDetailsInfo setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
        return this;
    }

    public String getAnum() {
        return anum;
    }

    public TravelMasterOrderDetailsInfo setAnum(String anum) {
        this.anum = anum;
        return this;
    }

    public String getChildnum() {
        return childnum;
    }

    public TravelMasterOrderDetailsInfo setChildnum(String childnum) {
        this.childnum = childnum;
        return this;
    }

    public String getContacts() {
        return contacts;
    }

    public TravelMasterOrderDetailsInfo setContacts(String contacts) {
        this.contacts = contacts;
        return this;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public TravelMasterOrderDetailsInfo setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
        return this;
    }

    public String getTotal() {
        return total;
    }

    public TravelMasterOrderDetailsInfo setTotal(String total) {
        this.total = total;
        return this;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public TravelMasterOrderDetailsInfo setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
        return this;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public TravelMasterOrderDetailsInfo setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public TravelMasterOrderDetailsInfo setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getChildPrice() {
        return childPrice;
    }

    public TravelMasterOrderDetailsInfo setChildPrice(String childPrice) {
        this.childPrice = childPrice;
        return this;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public TravelMasterOrderDetailsInfo setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
        return this;
    }

    public List<UsersInfo> getUserInfos() {
        return userInfos;
    }

    public TravelMasterOrderDetailsInfo setUserInfos(List<UsersInfo> userInfos) {
        this.userInfos = userInfos;
        return this;
    }
}
