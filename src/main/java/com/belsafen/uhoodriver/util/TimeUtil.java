/*
 * Formats the current time, the time an hour back and the time a day ahead. It labels a moment as
 * today, yesterday or tomorrow, and reformats time text received as a String. Every public method
 * ends in format, which builds a new SimpleDateFormat with Locale.CHINA per call, so no formatter
 * is shared between threads. Incoming text goes through parse, which accepts Unix seconds, Unix
 * milliseconds or one of SERVER_PATTERNS.
 */
package com.belsafen.uhoodriver.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间文本的格式化。
 */
public class TimeUtil {

    /**
     * 服务器时间文本可能的格式。
     */
    private static final String[] SERVER_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
    };

    /**
     * 当前时间按 pattern 格式化。
     */
    public static String getCurrentTime(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * 一小时前的时间按 pattern 格式化。
     */
    public static String getBeforeHour(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over days, months and years, so at 00:30 on the first of a month this
        // gives 23:30 on the last day of the previous month.
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        return format(calendar.getTime(), pattern);
    }

    /**
     * 明天此刻的时间按 pattern 格式化。
     */
    public static String getTomorrow(String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format(calendar.getTime(), pattern);
    }

    /**
     * 某一时刻是哪一天：今天、昨天、明天，其它日期为 "MM月dd日"。
     */
    public static String getTime(long millis) {
        // Both Calendars come from getInstance(), so the day comparisons use the device's default
        // time zone.
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(millis);
        Calendar day = Calendar.getInstance();
        if (isSameDay(target, day)) {
            return "今天";
        }
        // day is moved in place: back one day for yesterday, then forward two from there for
        // tomorrow. The order of these adds matters.
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(target, day)) {
            return "昨天";
        }
        day.add(Calendar.DAY_OF_MONTH, 2);
        if (isSameDay(target, day)) {
            return "明天";
        }
        // A moment three days away falls through all three checks and gives month and day, each
        // zero-padded to two digits.
        return format(target.getTime(), "MM月dd日");
    }

    /**
     * 把服务器的时间文本按 pattern 重新格式化；无法识别时原样返回。
     */
    public static String parseHM(String time, String pattern) {
        Date date = parse(time);
        if (date == null) {
            // Null or empty input gives ""; text that matches no format is returned unchanged, for
            // example "N/A".
            return time == null ? "" : time;
        }
        return format(date, pattern);
    }

    /**
     * 同 parseHM。
     */
    public static String parseTime(String time, String pattern) {
        return parseHM(time, pattern);
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim();
        // Exactly 10 digits are taken as Unix seconds and multiplied by 1000. Exactly 13 digits
        // are taken as milliseconds. Plain digits of any other length fall through to the patterns
        // and end as null.
        if (text.matches("\\d{10}")) {
            return new Date(Long.parseLong(text) * 1000);
        }
        if (text.matches("\\d{13}")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : SERVER_PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over. parse(String) need not consume the whole text, so "yyyy-MM-dd" alone
            // would accept a full date-time and drop its time. Keeping the longer patterns first
            // in SERVER_PATTERNS avoids that, since the first pattern that parses wins.
            sdf.setLenient(false);
            try {
                return sdf.parse(text);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Comparing YEAR together with DAY_OF_YEAR keeps the same day of different years apart.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
