/*
 * Carries the summary of one travel order for list display: identifiers, trip name and picture,
 * state, date, head counts, paid amount and a type string. Each setter assigns its field and
 * returns this, so values can be chained onto a new instance. There is no validation, equals or
 * toString override, so two instances with equal fields are still distinct objects and print in
 * Object's default form.
 */
package com.torvivel.entity;

public class TravelOrderInfo {
    /**
     * Every field starts null, and all values, including the counts and payAmount, are held as
     * text, so any numeric check or conversion belongs to the caller.
     */
    private String oid;
    private String orderNo;
    private String travelName;
    private String titlePic;
    private String orderState;
    private String activityDate;
    private String anum;
    private String childnum;
    private String payAmount;
    /**
     * type is free text, and no set of allowed values is enforced here.
     */
    private String type;

    public String getOid() {
        return oid;
    }

    public TravelOrderInfo setOid(String oid) {
        this.oid = oid;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public TravelOrderInfo setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getTravelName() {
        return travelName;
    }

    public TravelOrderInfo setTravelName(String travelName) {
        this.travelName = travelName;
        return this;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public TravelOrderInfo setTitlePic(String titlePic) {
        this.titlePic = titlePic;
        return this;
    }

    public String getOrderState() {
        return orderState;
    }

    public TravelOrderInfo setOrderState(String orderState) {
        this.orderState = orderState;
        return this;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public TravelOrderInfo setActivityDate(String activityDate) {
        this.activityDate = activityDate;
        return this;
    }

    public String getAnum() {
        return anum;
    }

    public TravelOrderInfo setAnum(String anum) {
        this.anum = anum;
        return this;
    }

    public String getChildnum() {
        return childnum;
    }

    public TravelOrderInfo setChildnum(String childnum) {
        this.childnum = childnum;
        return this;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public TravelOrderInfo setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public String getType() {
        return type;
    }

    public TravelOrderInfo setType(String type) {
        this.type = type;
        return this;
    }
}
