/*
 * Holds a short form of one order as ten String fields with chaining setters that return this. It
 * shares orderNo, travelName, titlePic, orderState, activityDate, anum, childnum and total with
 * TravelMasterOrderDetailsInfo. It adds oid and type, and carries no amount fields besides total.
 */
package com.torvivel.entity;

/**
 * 旅拍师订单信息
 */
public class TravelMasterOrderInfo {
    /**
     * oid has no same-named field in TravelMasterOrderDetailsInfo, so code moving from this
     * summary to the details class must carry it separately.
     */
    private String oid;
    private String orderNo;
    private String travelName;
    private String titlePic;
    private String orderState;
    private String activityDate;
    /**
     * anum, childnum and total are Strings, so any sum or comparison needs parsing first; an unset
     * one reads as null.
     */
    private String anum;
    private String childnum;
    private String total;
    /**
     * type is free text; no allowed values are enforced.
     */
    private String type;

    public String getOid() {
        return oid;
    }

    public TravelMasterOrderInfo setOid(String oid) {
        this.oid = oid;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public TravelMasterOrderInfo setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getTravelName() {
        return travelName;
    }

    public TravelMasterOrderInfo setTravelName(String travelName) {
        this.travelName = travelName;
        return this;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public TravelMasterOrderInfo setTitlePic(String titlePic) {
        this.titlePic = titlePic;
        return this;
    }

    public String getOrderState() {
        return orderState;
    }

    public TravelMasterOrderInfo setOrderState(String orderState) {
        this.orderState = orderState;
        return this;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public TravelMasterOrderInfo setActivityDate(String activityDate) {
        this.activityDate = activityDate;
        return this;
    }

    public String getAnum() {
        return anum;
    }

    public TravelMasterOrderInfo setAnum(String anum) {
        this.anum = anum;
        return this;
    }

    public String getChildnum() {
        return childnum;
    }

    public TravelMasterOrderInfo setChildnum(String childnum) {
        this.childnum = childnum;
        return this;
    }

    public String getTotal() {
        return total;
    }

    public TravelMasterOrderInfo setTotal(String total) {
        this.total = total;
        return this;
    }

    public String getType() {
        return type;
    }

    public TravelMasterOrderInfo setType(String type) {
        this.type = type;
        return this;
    }
}
