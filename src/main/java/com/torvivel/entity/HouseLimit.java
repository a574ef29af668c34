/*
 * Serializable holder for a single limit-name string, read and written through one getter and one
 * setter.
 */
package com.torvivel.entity;

import java.io.Serializable;

public class HouseLimit implements Serializable {
    private String limitName;

    public String getLimitName() {
        return limitName;
    }

    public void setLimitName(String limitName) {
        this.limitName = limitName;
    }
}
