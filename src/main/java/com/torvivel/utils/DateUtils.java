/*
 * Converts millisecond timestamps to and from Chinese-style date strings, reads calendar fields in
 * the device time zone, names weekdays, and builds stay-length and chat-time labels. All
 * formatting and parsing goes through the format and parse helpers, which use Locale.CHINA and a
 * new SimpleDateFormat on each call.
 */
package com.torvivel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，时间戳均为毫秒
 */
public class DateUtils {

    /**
     * Both arrays are indexed by Calendar.DAY_OF_WEEK minus one; DAY_OF_WEEK runs from Sunday (1)
     * to Saturday (7), so index 0 is Sunday.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Null input and unparsable text both return 0, which is also the epoch instant, so a caller
     * cannot tell a failure from that moment.
     */
    private static long parse(String date, String pattern) {
        if (date == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Uses the default time zone, so year, month and day depend on the device setting.
     */
    private static Calendar calendar(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal;
    }

    public static int getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getYearByTimeStamp(long time) {
        return calendar(time).get(Calendar.YEAR);
    }

    /**
     * 月份，1-12
     */
    public static int getMonthByTimeStamp(long time) {
        // Calendar.MONTH starts at zero, so one is added; January reads 1.
        return calendar(time).get(Calendar.MONTH) + 1;
    }

    public static int getDayByTimeStamp(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * yyyy年MM月dd日
     */
    public static String getStringDate(long time) {
        return format(time, "yyyy年MM月dd日");
    }

    /**
     * yyyy-MM-dd
     */
    public static String getStringDate1(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 解析 yyyy年MM月dd日，失败返回 0
     */
    public static long getLongFormCnYMD(String date) {
        return parse(date, "yyyy年MM月dd日");
    }

    /**
     * yyyy/MM/dd
     */
    public static String getDateLine(long time) {
        return format(time, "yyyy/MM/dd");
    }

    /**
     * yyyy/MM/dd HH:mm
     */
    public static String getDateLines(long time) {
        return format(time, "yyyy/MM/dd HH:mm");
    }

    /**
     * 解析 yyyy/MM/dd，失败返回 0
     */
    public static long getLongLine(String date) {
        return parse(date, "yyyy/MM/dd");
    }

    /**
     * yyyy-MM-dd
     */
    public static String getDateString(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * yyyy-MM-dd
     */
    public static String getSimpleStringFormLong(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String getString(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 毫秒时间戳字符串转 yyyy.MM.dd
     */
    public static String getStrTime_ymd(String time) {
        // Long.parseLong throws NumberFormatException on null or non-numeric text; this does not
        // fall back to 0 the way parse does.
        return format(Long.parseLong(time), "yyyy.MM.dd");
    }

    /**
     * 毫秒时间戳字符串转 yyyy-MM-dd
     */
    public static String getStrDateyy_mm_dd(String time) {
        return format(Long.parseLong(time), "yyyy-MM-dd");
    }

    /**
     * MM月dd日
     */
    public static String getDateM_D(long time) {
        return format(time, "MM月dd日");
    }

    /**
     * MM.dd
     */
    public static String getDateMD(long time) {
        return format(time, "MM.dd");
    }

    /**
     * 入住-离开：MM月dd日-MM月dd日
     */
    public static String getDateText(long inTime, long outTime) {
        return format(inTime, "MM月dd日") + "-" + format(outTime, "MM月dd日");
    }

    /**
     * 订单日期：MM.dd-MM.dd 共N晚
     */
    public static String getDateOrder(long inTime, long outTime) {
        // Divides the millisecond gap by one day using integer division. Check-in and check-out
        // exactly 48 hours apart give 172,800,000 / 86,400,000 = 2 nights. A gap of 1.9 days is
        // cut down to 1.
        long nights = (outTime - inTime) / (24L * 60 * 60 * 1000);
        return format(inTime, "MM.dd") + "-" + format(outTime, "MM.dd") + " 共" + nights + "晚";
    }

    /**
     * 周几（月份 1-12）
     */
    public static String getWeekday(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // The month argument starts at 1, but Calendar's month starts at 0, hence month - 1. The
        // time of day stays at the current time, which does not change the weekday. An
        // out-of-range day rolls forward, so day 32 of month 1 lands in month 2.
        cal.set(year, month - 1, day);
        return WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 星期几（月份 1-12）
     */
    public static String getWeekdays(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        return WEEKS[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 两个 yyyy-M-d 日期相差的天数
     */
    public static int daysBetween(String begin, String end) {
        long b = parse(begin, "yyyy-M-d");
        long e = parse(end, "yyyy-M-d");
        // Divides by one day as a double and rounds, which absorbs daylight-saving days where
        // midnights are 23 or 25 hours apart. Single-letter M and d also accept two-digit values
        // such as "03". An unparsable date counts as 0, so one bad input gives a very large count.
        return (int) Math.round((e - b) / (24.0 * 60 * 60 * 1000));
    }

    /**
     * 聊天时间：今天 HH:mm，昨天 "昨天 HH:mm"，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
     */
    public static String getDescriptionTimeFromDataChat(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTime(date);
        long time = date.getTime();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Checking now minus one day first catches yesterday even across a year boundary, which
        // the same-year day difference below cannot do.
        if (yesterday.get(Calendar.YEAR) == msg.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == msg.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + format(time, "HH:mm");
        }
        if (now.get(Calendar.YEAR) == msg.get(Calendar.YEAR)) {
            int dayDiff = now.get(Calendar.DAY_OF_YEAR) - msg.get(Calendar.DAY_OF_YEAR);
            if (dayDiff == 0) {
                return format(time, "HH:mm");
            } else if (dayDiff == 1) {
                return "昨天 " + format(time, "HH:mm");
            }
            return format(time, "MM-dd HH:mm");
        }
        // Dates in earlier years, and any date in a later year, get the full date and time.
        return format(time, "yyyy-MM-dd HH:mm");
    }
}
