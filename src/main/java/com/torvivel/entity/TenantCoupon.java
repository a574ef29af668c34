/*
 * Models one user coupon: type, rule, name, price, startTime, endTime and getStatus, all Strings,
 * plus a data block for the older response shape. fromJson builds an instance from one org.json
 * object by copying the seven string fields and leaving data null. DataTenantCoupon and its
 * CouponDataBean carry the older counts and coupon list and have no parsing of their own here.
 */
package com.torvivel.entity;

import java.util.List;
import org.json.JSONObject;

/**
 * 我的优惠券：type 0/1/2，getStatus 领取状态
 */
public class TenantCoupon {
    private String type;
    private String rule;
    private String name;
    private String price;
    private String startTime;
    private String endTime;
    /**
     * The field is named getStatus, so its accessors are getGetStatus and setGetStatus.
     */
    private String getStatus;
    private DataTenantCoupon data;

    /**
     * 解析 pageInfo.list 中的一张优惠券
     */
    public static TenantCoupon fromJson(JSONObject js) {
        TenantCoupon tenantCoupon = new TenantCoupon();
        tenantCoupon.setType(js.optString("type"));
        tenantCoupon.setRule(js.optString("rule"));
        tenantCoupon.setName(js.optString("name"));
        tenantCoupon.setPrice(js.optString("price"));
        tenantCoupon.setStartTime(js.optString("startTime"));
        tenantCoupon.setEndTime(js.optString("endTime"));
        tenantCoupon.setGetStatus(js.optString("getStatus"));
        // data is never set here, so getData() on a coupon built by fromJson returns null.
        return tenantCoupon;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getGetStatus() {
        return getStatus;
    }

    public void setGetStatus(String getStatus) {
        this.getStatus = getStatus;
    }

    public DataTenantCoupon getData() {
        return data;
    }

    public void setData(DataTenantCoupon data) {
        this.data = data;
    }

    /**
     * 旧接口 data：各状态数量与优惠券列表
     */
    public static class DataTenantCoupon {
        /**
         * no_use_count, used_count and over are getter-only text. Parse them before summing, since
         * "3" + "5" as strings gives "35" rather than 8.
         */
        private String no_use_count;
        private String used_count;
        private String over;
        private List<CouponDataBean> coupon_data;

        public String getNo_use_count() {
            return no_use_count;
        }

        public String getUsed_count() {
            return used_count;
        }

        public String getOver() {
            return over;
        }

        public List<CouponDataBean> getCoupon_data() {
            return coupon_data;
        }

        /**
         * 旧接口：一张优惠券
         */
        public static class CouponDataBean {
            private String type;
            private String rule;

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
        }
    }
}
