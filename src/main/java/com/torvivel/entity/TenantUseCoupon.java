/*
 * Holds one coupon that can be picked when placing an order and builds it from a single JSON
 * object through fromJson; everything else is a plain getter or setter. fromJson fills id, price,
 * rule, type, startTime and endTime, but it never sets data, so getData returns null until setData
 * is called. Because only org.json opt methods are used, a missing key never throws: strings fall
 * back to an empty string and type falls back to 0.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

/**
 * 下单时可选的优惠券：type 0/1/2
 */
public class TenantUseCoupon {
    private String id;
    private String price;
    private String rule;
    /**
     * An int here, while UserCoupon keeps its type as a String.
     */
    private int type;
    private String startTime;
    private String endTime;
    private List<TenantUseDataBean> data;

    /**
     * 解析 data 数组中的一张优惠券
     */
    public static TenantUseCoupon fromJson(JSONObject js) {
        TenantUseCoupon tenantUseCoupon = new TenantUseCoupon();
        tenantUseCoupon.setId(js.optString("id"));
        tenantUseCoupon.setPrice(js.optString("price"));
        tenantUseCoupon.setRule(js.optString("rule"));
        // optInt gives 0 when "type" is missing or not a number, so an absent type cannot be told
        // apart from type 0.
        tenantUseCoupon.setType(js.optInt("type"));
        tenantUseCoupon.setStartTime(js.optString("startTime"));
        tenantUseCoupon.setEndTime(js.optString("endTime"));
        return tenantUseCoupon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<TenantUseDataBean> getData() {
        return data;
    }

    public void setData(List<TenantUseDataBean> data) {
        this.data = data;
    }

    /**
     * 旧接口：一张优惠券，use==1 可用
     */
    public static class TenantUseDataBean implements Serializable {
        /**
         * There is no setter, so use stays 0 unless something writes the field directly.
         */
        private int use;

        public int getUse() {
            return use;
        }
    }
}
