/*
 * Formats epoch times as text using the listed patterns, in the device's default time zone and
 * locale.
 */
package com.brameria.xsworld.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConvert {
    public static final String SYMBOL_HH_MM_SS = "HH:mm:ss";
    public static final String LINE_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String POINT_YYYY_MM_DD = "yyyy.MM.dd";
    public static final String LINE_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    public static String convertFromRemote(String pattern, long timestamp) {
        // Remote timestamps are in seconds; for example, 1500 becomes 1,500,000 ms before
        // formatting.
        return convert(pattern, timestamp * 1000);
    }

    public static String convert(String pattern, long timestamp) {
        // A new formatter is built on every call, so calls from different threads share no
        // formatter state.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(timestamp));
    }

    public static String convert(String pattern) {
        return convert(pattern, System.currentTimeMillis());
    }
}
