/*
 * Serializable description of one bed: name, length, width and count kept as strings, plus an int
 * type the constructor derives from the name. The type is computed once at construction.
 * setBedName leaves it unchanged, so name and type stay in step only if setBedType is also called.
 */
package com.torvivel.entity;

import java.io.Serializable;

public class HouseBed implements Serializable {
    private String bedName;
    private String bedLong;
    private String bedWide;
    private String bedCount;
    private int bedType;

    /**
     * 床  1 双人床  2 单人床  3 大床  4 圆床
     *
     * @param bedName
     * @param bedLong
     * @param bedWide
     * @param bedCount
     */

    public HouseBed(String bedName, String bedLong, String bedWide, String bedCount) {
        this.bedName = bedName;
        this.bedLong = bedLong;
        this.bedWide = bedWide;
        this.bedCount = bedCount;
        // Runs after the fields are assigned; a null bedName throws NullPointerException here
        // because the lookup calls equals on it.
        bedType = bedType(bedName);
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }


    public String getBedCount() {
        return bedCount;
    }


    public void setBedCount(String bedCount) {
        this.bedCount = bedCount;
    }

    public int getBedType() {
        return bedType;
    }

    public void setBedType(int bedType) {
        this.bedType = bedType;
    }

    public String getBedLong() {
        return bedLong;
    }

    public void setBedLong(String bedLong) {
        this.bedLong = bedLong;
    }

    public String getBedWide() {
        return bedWide;
    }

    public void setBedWide(String bedWide) {
        this.bedWide = bedWide;
    }


    /**
     * 床类型 1 双人床  2 单人床  3 大床  4 圆床
     *
     * @param bedName
     * @return
     */
    private int bedType(String bedName) {
        // Starts at 1, so any name outside the four listed values also yields type 1; for example
        // "大床" walks to the third branch and returns 3, while an unlisted name returns 1.
        int bedType = 1;
        if (bedName.equals("双人床")) {
            bedType = 1;
        } else if (bedName.equals("单人床")) {
            bedType = 2;
        } else if (bedName.equals("大床")) {
            bedType = 3;
        } else if (bedName.equals("圆床")) {
            bedType = 4;
        }
        return bedType;
    }

    @Override
    public String toString() {
        // Prints bedLong, bedWide, bedType and bedCount but leaves out bedName, so two beds
        // differing only by name print identically.
        return "{" +
                "bedLong:" + bedLong +
                ", bedWide:" + bedWide +
                ", bedType:" + bedType +
                ", bedCount:" + bedCount +
                '}';
    }
}
