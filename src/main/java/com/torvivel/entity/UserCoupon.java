/*
 * Serializable holder for a coupon received at registration or login: type, rule, price, end time,
 * update time and a status, all kept as Strings and reached through plain accessors.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 注册/登录时领取的优惠券（data.couponGetList）：type 0/1/2，getStatus 0/1/2
 */
public class UserCoupon implements Serializable {
    /**
     * A String here, while TenantUseCoupon parses its type as an int.
     */
    private String type;
    private String rule;
    private String price;
    private String endTime;
    private String updateTime;
    /**
     * Named getStatus, so its accessors become getGetStatus and setGetStatus.
     */
    private String getStatus;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getGetStatus() {
        return getStatus;
    }

    public void setGetStatus(String getStatus) {
        this.getStatus = getStatus;
    }
}
