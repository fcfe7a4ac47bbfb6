/*
 * Formats millisecond times as dates and measures how long ago a server time in seconds was,
 * counting fixed 24-hour days. Day comparisons use the device's calendar and time zone.
 */
package com.caldara.mall.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具. 服务端的时间戳以秒计(Is24Hours, calculate_days), 本地记录的以毫秒计.
 */
public class TimeUtil {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 毫秒 -> "yyyy-MM-dd"
     */
    public static String lont2ymd(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 距服务端时间戳(秒)是否还不到24小时
     */
    public static boolean Is24Hours(long seconds) {
        // A time in the future gives a negative gap, so it counts as within 24 hours.
        return System.currentTimeMillis() - seconds * 1000L < DAY;
    }

    /**
     * 从服务端时间戳(秒)到现在经过的整天数
     */
    public static long calculate_days(long seconds) {
        // Division truncates: 36 hours ago gives 1, and 12 hours ahead gives 0.
        return (System.currentTimeMillis() - seconds * 1000L) / DAY;
    }

    /**
     * 两个毫秒时间是否在同一天
     */
    public static boolean isSameDayOfMillis(long ms1, long ms2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(ms1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(ms2);
        // Both the year and the day of the year must match, so the same date in different years
        // does not count.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 今天的显示"今天", 其余显示"yyyy-MM-dd"
     */
    public static String IsToDay(long millis) {
        return isSameDayOfMillis(millis, System.currentTimeMillis()) ? "今天" : lont2ymd(millis);
    }
}
