/*
 * Turns message dates into short Chinese labels relative to the device's current date. The
 * chat-page label comes from DateUtils, and the conversation-list label is built here.
 */
package com.torvivel.util;

import com.torvivel.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间显示（旧版）
 */
public class Tools {

    /**
     * 聊天页消息时间，同 DateUtils.getDescriptionTimeFromDataChat
     */
    public static String getDescriptionTimeFromDataChat(Date date) {
        return DateUtils.getDescriptionTimeFromDataChat(date);
    }

    /**
     * 会话列表时间：今天 HH:mm，昨天 "昨天"，今年 MM-dd，更早 yyyy-MM-dd
     */
    public static String getDescriptionTimeFromData(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) == msg.get(Calendar.YEAR)) {
            // Comparing day-of-year values works only inside one year. For example, now on day 100
            // and the message on day 99 gives 1, which shows "昨天". A future date gives a negative
            // value and falls through to MM-dd.
            int dayDiff = now.get(Calendar.DAY_OF_YEAR) - msg.get(Calendar.DAY_OF_YEAR);
            if (dayDiff == 0) {
                pattern = "HH:mm";
            } else if (dayDiff == 1) {
                return "昨天";
            } else {
                pattern = "MM-dd";
            }
        } else {
            // Across a year boundary the day-of-year difference no longer works, so yesterday is
            // found by stepping back one day. With now on the first day of a year, a message on
            // the last day of the previous year still shows "昨天" instead of a full date.
            Calendar yesterday = (Calendar) now.clone();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (yesterday.get(Calendar.YEAR) == msg.get(Calendar.YEAR)
                    && yesterday.get(Calendar.DAY_OF_YEAR) == msg.get(Calendar.DAY_OF_YEAR)) {
                return "昨天";
            }
            pattern = "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
