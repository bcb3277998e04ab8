/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern in the device locale. It also splits
 * a count of seconds into hours, minutes and seconds, giving clock-style or Chinese-unit text.
 */
package com.elvatra.mvpframework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text and durations in seconds as text.
 */
public class XDateUtil {

    public static String getCurrentDate(String format) {
        return getStringByFormat(System.currentTimeMillis(), format);
    }

    public static String getStringByFormat(long millis, String format) {
        // A new SimpleDateFormat is made on each call, so calls from several threads share no
        // formatter state.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 125 gives "02:05", 3725 gives "01:02:05".
     */
    public static String secondToTime(long seconds) {
        // seconds % 3600 / 60 is the minutes left over after whole hours: 3725 % 3600 = 125, and
        // 125 / 60 = 2.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        // Under an hour the hours field is dropped: 59 gives "00:59".
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * In hours and minutes: 3725 gives "1小时2分钟", 125 gives "2分钟".
     */
    public static String getSecondTimeDesc(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60;
        return (h > 0 ? h + "小时" : "") + m + "分钟";
    }

    /**
     * Down to seconds: 3725 gives "1小时2分5秒", 65 gives "1分5秒".
     */
    public static String getSecondTimeDescS(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        // The minutes part is kept whenever there are hours, even when it is zero: 3605 gives
        // "1小时0分5秒".
        return (h > 0 ? h + "小时" : "") + (h > 0 || m > 0 ? m + "分" : "") + s + "秒";
    }
}
