/*
 * Formats server timestamps, given as text in seconds, into date strings in the device's time
 * zone.
 */
package com.caldara.mall.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务端时间戳(秒, 文本)转显示文本
 */
public class TimeStampUtil {

    /** "yyyy-MM-dd HH:mm" */
    public static String getStrTime1(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy年MM月dd日 HH:mm" */
    public static String getStrTime_char(String seconds) {
        return format(seconds, "yyyy年MM月dd日 HH:mm");
    }

    private static String format(String seconds, String pattern) {
        // The text is trimmed, then parsed; text that is not a number throws
        // NumberFormatException. Seconds are multiplied by 1000 for Date.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000L));
    }
}
