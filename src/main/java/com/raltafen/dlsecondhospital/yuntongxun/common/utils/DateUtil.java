/*
 * Formats a millisecond timestamp in the device's time zone, with the pattern chosen by type; an
 * unknown type falls back to the full date and time.
 */
package com.raltafen.dlsecondhospital.yuntongxun.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间显示
 */
public class DateUtil {

    /** 完整时间，如 2017-03-08 14:05:09 */
    public static final int SHOW_TYPE_ALL = 1;
    /** 日期，如 2017-03-08 */
    public static final int SHOW_TYPE_DATE = 2;
    /** 聊天时间：今天只显示时分，今年显示月日时分，往年显示年月日时分 */
    public static final int SHOW_TYPE_CHATTING = 3;

    public static String getDateString(long time, int type) {
        Date date = new Date(time);
        String pattern;
        switch (type) {
            case SHOW_TYPE_DATE:
                pattern = "yyyy-MM-dd";
                break;
            case SHOW_TYPE_CHATTING:
                Calendar now = Calendar.getInstance();
                Calendar then = Calendar.getInstance();
                then.setTime(date);
                // The year is compared first because day of year alone would match the same day in
                // another year. A message from yesterday shows month, day and time; one from today
                // shows only the time.
                if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
                    pattern = "yyyy-MM-dd HH:mm";
                } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
                    pattern = "MM-dd HH:mm";
                } else {
                    pattern = "HH:mm";
                }
                break;
            default:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
