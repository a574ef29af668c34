/*
 * Holds one special-price day: date_time as text with no setter, and a price string that can be
 * replaced through setPrice.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * 特价日 (special-price day)
 */
public class Special implements Serializable {
    private String date_time;
    private String price;

    public String getDate_time() {
        return date_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
