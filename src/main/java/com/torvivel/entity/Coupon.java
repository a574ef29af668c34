/*
 * Holds one coupon as six text fields with getters and setters, and can be passed whole through
 * Java serialization because it implements Serializable.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 优惠券 (coupon handed out at sign-up or login)
 */
public class Coupon implements Serializable {
    /**
     * Every field is a String, price and end included, so any arithmetic or date comparison must
     * parse the text first. Nothing here checks the format or guards against null.
     */
    private String type;
    private String rule;
    private String price;
    private String status;
    private String end;
    private String update_time;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnd() {
        return end;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
