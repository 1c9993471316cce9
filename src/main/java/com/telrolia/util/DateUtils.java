package com.telrolia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Used when a pattern is null or "".
     */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat formatter(String pattern) {
        return new SimpleDateFormat(pattern == null || pattern.isEmpty() ? DEFAULT_PATTERN : pattern, Locale.CHINA);
    }

    /**
     * @param pattern a SimpleDateFormat pattern; null or "" gives DEFAULT_PATTERN
     */
    public static String format(Date date, String pattern) {
        return formatter(pattern).format(date);
    }

    /**
     * @param pattern a SimpleDateFormat pattern; null or "" gives DEFAULT_PATTERN
     * @return the parsed date, or defaultDate when text is null or does not match the pattern
     */
    public static Date parseDate(String text, String pattern, Date defaultDate) {
        if (text == null) {
            return defaultDate;
        }
        try {
            return formatter(pattern).parse(text);
        } catch (ParseException e) {
            return defaultDate;
        }
    }
}
