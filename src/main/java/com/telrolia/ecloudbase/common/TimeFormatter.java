/*
 * Turns millisecond timestamps into Chinese relative-time labels by comparing them with the
 * current clock. Both public methods use the same cut-offs: under a minute, under an hour, under
 * seven days, same calendar year, and older. They differ only in how much of the time they show,
 * and getWeekdayName supplies the weekday labels.
 */
package com.telrolia.ecloudbase.common;

import com.telrolia.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化
 *
 */

public class TimeFormatter {


    /**
     * 时间格式化，与当前时间比较：一分钟内为"刚刚"，一小时内为"X分钟前"，七天内为"今天"、"昨天"或"星期X"加"HH:mm"，
     * 更早则为"MM/dd HH:mm"（同一年）或"yyyy/MM/dd HH:mm:ss"
     *
     * @param timestamp 毫秒
     */
    public static String formatRelativeTime(long timestamp) {
        // Zero is treated as no time and gives an empty string.
        if (timestamp == 0) {
            return "";
        }
        String result = "";
        long nowTimestamp = Calendar.getInstance().getTime().getTime();
        Calendar cnow = Calendar.getInstance(); // 当前日期
        Calendar cinput = Calendar.getInstance(); // 输入日期
        Date dnow = new Date(nowTimestamp);
        Date dinput = new Date(timestamp);
        cnow.setTime(dnow);
        cinput.setTime(dinput);
        // A timestamp in the future makes the delta negative, which falls into the first branch
        // and gives 刚刚.
        long deltaMillis = (nowTimestamp - timestamp);
        if (deltaMillis < 1 * 60 * 1000) {
            result = "刚刚";
        } else if (deltaMillis < 60 * 60 * 1000) {
            // Minutes are truncated, so a delta of 125,000 ms gives 2分钟前.
            result = (int) (deltaMillis / (60 * 1000)) + "分钟前";
        } else if (deltaMillis < 7 * 24 * 60 * 60 * 1000) {
            // Formatting with the time fixed at 00:00:00 and parsing it back gives the local
            // midnight that starts the input's day. Despite its name, todayTimestamp holds that
            // value, and dayTimestamp holds the midnight after it.
            String ymd = DateUtils.format(dinput, "yyyy-MM-dd 00:00:00");
            Date ymdDay = DateUtils.parseDate(ymd, "yyyy-MM-dd HH:mm:ss", new Date());
            long todayTimestamp = ymdDay.getTime();
            long dayTimestamp = todayTimestamp + 24 * 60 * 60 * 1000;
            // Example: input at 23:30 and now at 01:00 the next day, 1.5 h apart. Now is past
            // dayTimestamp but less than a day beyond it, so the result is 昨天 23:30.
            if (dnow.getTime() < dayTimestamp) {
                result = "今天" + " " + new SimpleDateFormat("HH:mm").format(dinput);
            } else if (dnow.getTime() < dayTimestamp + 24 * 60 * 60 * 1000) {
                result = "昨天" + " " + new SimpleDateFormat("HH:mm").format(dinput);
            } else {
                result = getWeekdayName(cinput.get(Calendar.DAY_OF_WEEK)) + " " + new SimpleDateFormat("HH:mm").format(dinput);
            }
        } else if (cnow.get(Calendar.YEAR) - cinput.get(Calendar.YEAR) == 0) {
            // Dates older than seven days but in the current calendar year keep the month and day
            // and drop the year.
            result = new SimpleDateFormat("MM/dd HH:mm").format(dinput);
        } else {
            result = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(dinput);
        }
        return result;
    }

    /**
     * Uses the same branches as formatRelativeTime with shorter labels. The same day gives only
     * HH:mm, the previous day gives just 昨天, and up to seven days gives the weekday alone. Older
     * dates leave out the time of day.
     */
    public static String formatShortTime(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        String result = "";
        long nowTimestamp = Calendar.getInstance().getTime().getTime();
        Calendar cnow = Calendar.getInstance(); // 当前日期
        Calendar cinput = Calendar.getInstance(); // 输入日期
        Date dnow = new Date(nowTimestamp);
        Date dinput = new Date(timestamp);
        cnow.setTime(dnow);
        cinput.setTime(dinput);

        long deltaMillis = (nowTimestamp - timestamp);
        if (deltaMillis < 1 * 60 * 1000) {
            result = "刚刚";
        } else if (deltaMillis < 60 * 60 * 1000) {
            result = (int) (deltaMillis / (60 * 1000)) + "分钟前";
        } else if (deltaMillis < 7 * 24 * 60 * 60 * 1000) {

            String ymd = DateUtils.format(dinput, "yyyy-MM-dd 00:00:00");
            Date ymdDay = DateUtils.parseDate(ymd, "yyyy-MM-dd HH:mm:ss", new Date());
            long todayTimestamp = ymdDay.getTime();
            long dayTimestamp = todayTimestamp + 24 * 60 * 60 * 1000;
            if (dnow.getTime() < dayTimestamp) {
                result = new SimpleDateFormat("HH:mm").format(dinput);
            } else if (dnow.getTime() < dayTimestamp + 24 * 60 * 60 * 1000) {
                result = "昨天";
            } else {
                result = getWeekdayName(cinput.get(Calendar.DAY_OF_WEEK));
            }
        } else if (cnow.get(Calendar.YEAR) - cinput.get(Calendar.YEAR) == 0) {
            result = new SimpleDateFormat("MM/dd").format(dinput);
        } else {
            result = new SimpleDateFormat("yyyy/MM/dd").format(dinput);
        }
        return result;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values, 1 for Sunday through 7 for Saturday, to labels; any other
     * value gives an empty string.
     */
    private static String getWeekdayName(int weekday) {
        if (weekday == 1)
            return "星期日";
        else if (weekday == 2)
            return "星期一";
        else if (weekday == 3)
            return "星期二";
        else if (weekday == 4)
            return "星期三";
        else if (weekday == 5)
            return "星期四";
        else if (weekday == 6)
            return "星期五";
        else if (weekday == 7)
            return "星期六";
        return "";

    }
}
