/*
 * Holds one activity order: key, order number, date, quantity, provider name, contact and phone,
 * plus price, total, coupon amount, paid amount and plan id. Every setter returns this for
 * chaining. toString prints all twelve fields in declaration order. No amount is computed from
 * another, so total and payAmount are only what callers store.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 实时确认
 */
public class TravelActivityActorderInfo implements Serializable {
    /** 主键 */
    private String oid;
    /** 订单号 */
    private String orderNo;
    /** 活动时间 */
    private String activityDate;
    /** 活动数量 */
    private String anum;
    /** 旅行社/导游名称 */
    private String travelName;
    /** 紧急联系人 */
    private String contacts;
    /** 手机号码 */
    private String mobilePhone;
    /** 成人价格 */
    private String price;
    /** 总价 */
    private String total;
    /** 优惠总额 */
    private String couponAmount;
    /** 实际支付 */
    private String payAmount;
    /** 方案 */
    private String tid;

    public String getOid() {
        return oid;
    }

    public TravelActivityActorderInfo setOid(String oid) {
        this.oid = oid;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public TravelActivityActorderInfo setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public TravelActivityActorderInfo setActivityDate(String activityDate) {
        this.activityDate = activityDate;
        return this;
    }

    public String getAnum() {
        return anum;
    }

    /**
     * The quantity is a String, so arithmetic such as anum times price must parse it first. A
     * non-numeric value fails only at that parse, not here.
     */
    public TravelActivityActorderInfo setAnum(String anum) {
        this.anum = anum;
        return this;
    }

    public String getTravelName() {
        return travelName;
    }

    public TravelActivityActorderInfo setTravelName(String travelName) {
        this.travelName = travelName;
        return this;
    }

    public String getContacts() {
        return contacts;
    }

    public TravelActivityActorderInfo setContacts(String contacts) {
        this.contacts = contacts;
        return this;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public TravelActivityActorderInfo setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public TravelActivityActorderInfo setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Stored as given. The class never checks that total equals price times anum, or that
     * payAmount equals total minus couponAmount. For example, price 100 and anum 2 with total 150
     * is accepted.
     */
    public TravelActivityActorderInfo setTotal(String total) {
        this.total = total;
        return this;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public TravelActivityActorderInfo setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
        return this;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public TravelActivityActorderInfo setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public String getTid() {
        return tid;
    }

    public TravelActivityActorderInfo setTid(String tid) {
        this.tid = tid;
        return this;
    }

    /**
     * Any field added to the class must also be appended here by hand, or it will be missing from
     * the printed text.
     */
    @Override
    public String toString() {
        // Each value sits in single quotes, so a null field prints as 'null' and looks the same as
        // the stored text null. contacts and mobilePhone appear in the output as stored.
        return "TravelActivityActorderInfo{" +
                "oid='" + oid + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", activityDate='" + activityDate + '\'' +
                ", anum='" + anum + '\'' +
                ", travelName='" + travelName + '\'' +
                ", contacts='" + contacts + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", price='" + price + '\'' +
                ", total='" + total + '\'' +
                ", couponAmount='" + couponAmount + '\'' +
                ", payAmount='" + payAmount + '\'' +
                ", tid='" + tid + '\'' +
                '}';
    }
}
