/*
 * Formats dates and finds the bounds of a date's month, all in the default time zone and locale.
 */
package com.evdario.mall.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String format(long millis) {
        return format(new Date(millis), "yyyy-MM-dd HH:mm:ss");
    }

    public static String format(Date date, String pattern) {
        // A new formatter on every call, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    /** The first day of the date's month, 00:00:00.000. */
    public static Date getMonthStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The last day of the date's month, 23:59:59.999. */
    public static Date getMonthEnd(Date date) {
        Calendar c = Calendar.getInstance();
        // The first instant of the next month minus one millisecond, which lands on the month's
        // last day whatever its length.
        c.setTime(getMonthStart(date));
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }
}
