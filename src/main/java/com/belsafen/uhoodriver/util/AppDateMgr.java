/*
 * Static date helpers built on Calendar and SimpleDateFormat in the default time zone. Each call
 * creates its own Calendar or formatter, so the helpers share no state.
 */
package com.belsafen.uhoodriver.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。
 */
public class AppDateMgr {

    /**
     * date1 是否早于 date2。
     */
    public static boolean compareDate(Date date1, Date date2) {
        // Equal times give false, so a date is never earlier than itself.
        return date1.getTime() < date2.getTime();
    }

    /**
     * 某年某月（1-12）的天数。
     */
    public static int getDaysOfMonthNew(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time and day, so only the year and month set below decide the
        // result. For example (2024, 2) gives 29 and (2023, 2) gives 28.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 星期几：Calendar.SUNDAY(1) 到 Calendar.SATURDAY(7)。
     */
    public static int getWeekNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss。
     */
    public static String todayYyyyMmDdHhMmSs() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
