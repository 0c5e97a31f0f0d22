/*
 * Time helpers: the current wall-clock time in milliseconds, and a calendar-day comparison in the
 * device's default time zone.
 */
package com.cytenia.base.common.utils;

import java.util.Calendar;

public class DateUtils {

    /**
     * 当前标准时间(UTC毫秒)
     */
    public static long getStandardTime() {
        return System.currentTimeMillis();
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Both year and day of year must match, so January 1 of two different years is not the
        // same day.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
