package com.torvivel.entity;

/**
 * Wheel texts for the birthday picker: months and the days of 28-, 29-, 30- and 31-day months.
 * Year texts end in "年", so a key is year + month, e.g. "2017年01月".
 */
public class Birthday {
    public static final String[] months = {"01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月",
            "10月", "11月", "12月"};
    public static final String[] days28 = days(28);
    public static final String[] days29 = days(29);
    public static final String[] days30 = days(30);
    public static final String[] days31 = days(31);

    private static String[] days(int count) {
        String[] days = new String[count];
        for (int i = 0; i < count; i++) {
            days[i] = (i < 9 ? "0" : "") + (i + 1) + "日";
        }
        return days;
    }
}
