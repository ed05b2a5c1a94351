/*
 * Each date is reduced to year times 1000 plus day of year, in the default time zone, and the
 * three methods compare those numbers.
 */
package com.zalbebex.buypassnow.global;

import java.util.Calendar;
import java.util.Date;

/**
 * Compares calendar days, ignoring the time of day.
 */
public class DateUtils {

    public static boolean isSameDay(Date date1, Date date2) {
        return day(date1) == day(date2);
    }

    public static boolean isBeforeDay(Date date1, Date date2) {
        return day(date1) < day(date2);
    }

    public static boolean isAfterDay(Date date1, Date date2) {
        return day(date1) > day(date2);
    }

    private static int day(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Day of year is at most 366, below 1000, so the order holds: day 366 of year Y gives
        // Y*1000+366, which is less than (Y+1)*1000+1.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
