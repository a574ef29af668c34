/*
 * Builds one calendar cell from year, month, day, price and a past flag, deriving the month
 * header, the padded date and the midnight timestamp, and marking today; price, child price,
 * count, booking code and sale flags are then set on it.
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 日历格子 (one calendar cell). month is 1-based; day -1 marks a blank cell before the first day
 * of a month. timestamp is the cell's local midnight in ms (0 for a blank cell), date is the month
 * header ("2017年3月") and wholeDate is "yyyy-MM-dd" ("" for a blank cell).
 * bookCode: 0 free, 1 not bookable, 2 selected; tempBookCode keeps the not-bookable state.
 */
public class CalendarInfo implements Serializable {
    private int year;
    private int month;
    private int day;
    private double price;
    private double childPrice;
    private int count;
    private int bookCode;
    private int tempBookCode;
    private boolean isPast;
    /**
     * Defaults to true, so a cell is on sale unless setIsSell(false) is called.
     */
    private boolean isSell = true;
    private boolean isSpecialPrice;
    private boolean isToday;
    private long timestamp;
    private String date;
    private String wholeDate;

    /**
     * Leaves all fields zero or null, apart from isSell being true.
     */
    public CalendarInfo() {
    }

    public CalendarInfo(int year, int month, int day, double price, boolean isPast) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.price = price;
        this.isPast = isPast;
        // Month is not padded here: 2017 and 3 give "2017年3月".
        this.date = year + "年" + month + "月";
        this.wholeDate = "";
        // A blank cell (day -1) keeps wholeDate empty, timestamp 0 and isToday false.
        if (day != -1) {
            // Zero-pads month and day: 2017, 3, 5 gives "2017-03-05".
            this.wholeDate = year + "-" + (month < 10 ? "0" + month : "" + month) + "-" + (day < 10 ? "0" + day : "" + day);
            Calendar cal = Calendar.getInstance();
            // clear() zeroes every field, so hours, minutes, seconds and milliseconds stay 0 and
            // the time is local midnight.
            cal.clear();
            // Calendar months start at 0, hence month - 1.
            cal.set(year, month - 1, day);
            this.timestamp = cal.getTimeInMillis();
            Calendar today = Calendar.getInstance();
            // Compared with the device date at construction time, so a cell built before midnight
            // still reads as today after it.
            this.isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month - 1
                    && today.get(Calendar.DAY_OF_MONTH) == day;
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getChildPrice() {
        return childPrice;
    }

    public void setChildPrice(double childPrice) {
        this.childPrice = childPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getBookCode() {
        return bookCode;
    }

    public void setBookCode(int bookCode) {
        this.bookCode = bookCode;
    }

    public int getTempBookCode() {
        return tempBookCode;
    }

    public boolean isPast() {
        return isPast;
    }

    public boolean isSell() {
        return isSell;
    }

    public void setIsSell(boolean isSell) {
        this.isSell = isSell;
    }

    public boolean isSpecialPrice() {
        return isSpecialPrice;
    }

    public void setIsSpecialPrice(boolean isSpecialPrice) {
        this.isSpecialPrice = isSpecialPrice;
    }

    public boolean isToday() {
        return isToday;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDate() {
        return date;
    }

    public String getWholeDate() {
        return wholeDate;
    }
}
