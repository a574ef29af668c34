/*
 * Holds one order: key, order number, date, quantity, provider name, contact, phone, price, total,
 * coupon, paid amount and plan id, plus a child count and child price. Every setter returns this
 * for chaining. toString prints all fourteen fields in declaration order. Amounts stay strings
 * with no arithmetic between them, so total is never checked against price, anum, childnum and
 * childPrice.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 高go 订单信息
 */
public class TravelHigoActorderInfo implements Serializable {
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
   /** 儿童数量 */
    private String childnum;
   /** 儿童价格 */
    private String childPrice;

    /**
     * toString sits above the accessors but still covers every field. Any new field must be
     * appended here by hand, or it will be missing from the output.
     */
    @Override
    public String toString() {
        // Each value sits in single quotes, so a null childnum prints as childnum='null' and looks
        // the same as the stored text null.
        return "TravelHigoActorderInfo{" +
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
                ", childnum='" + childnum + '\'' +
                ", childPrice='" + childPrice + '\'' +
                '}';
    }

    public String getOid() {
        return oid;
    }

    public TravelHigoActorderInfo setOid(String oid) {
        this.oid = oid;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public TravelHigoActorderInfo setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public TravelHigoActorderInfo setActivityDate(String activityDate) {
        this.activityDate = activityDate;
        return this;
    }

    public String getAnum() {
        return anum;
    }

    /**
     * anum and childnum are stored independently. Nothing here adds them or checks one against the
     * other, so anum 3 with childnum 5 is accepted.
     */
    public TravelHigoActorderInfo setAnum(String anum) {
        this.anum = anum;
        return this;
    }

    public String getTravelName() {
        return travelName;
    }

    public TravelHigoActorderInfo setTravelName(String travelName) {
        this.travelName = travelName;
        return this;
    }

    public String getContacts() {
        return contacts;
    }

    public TravelHigoActorderInfo setContacts(String contacts) {
        this.contacts = contacts;
        return this;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public TravelHigoActorderInfo setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public TravelHigoActorderInfo setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Stored as given. With price 100, anum 2, childPrice 50 and childnum 1, no code here produces
     * 250 or checks that total holds it.
     */
    public TravelHigoActorderInfo setTotal(String total) {
        this.total = total;
        return this;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public TravelHigoActorderInfo setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
        return this;
    }

    public String getPayAmount() {
        return payAmount;
    }

    /**
     * Not derived from total minus couponAmount. With total 250 and coupon 30, payAmount stays at
     * whatever was set, or null.
     */
    public TravelHigoActorderInfo setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public String getTid() {
        return tid;
    }

    public TravelHigoActorderInfo setTid(String tid) {
        this.tid = tid;
        return this;
    }

    public String getChildnum() {
        return childnum;
    }

    public TravelHigoActorderInfo setChildnum(String childnum) {
        this.childnum = childnum;
        return this;
    }

    public String getChildPrice() {
        return childPrice;
    }

    /**
     * Like every other amount here it is a plain string, so a value such as "50.00" must be parsed
     * before use in any sum.
     */
    public TravelHigoActorderInfo setChildPrice(String childPrice) {
        this.childPrice = childPrice;
        return this;
    }
}
