package com.torvivel.entity;

/**
 * 房源日历格子 (one cell of a house's price calendar). day -1 marks a blank cell; month is the
 * sticky header's id and date its text.
 */
public class CalendarInfoHouse {
    private int month;
    private int day;
    private String date;
    private String price;
    private int count;
    private boolean isSell;
    private boolean isSpecialPrice;
    private boolean isPast;

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public boolean isSell() {
        return isSell;
    }

    public boolean isSpecialPrice() {
        return isSpecialPrice;
    }

    public boolean isPast() {
        return isPast;
    }
}
