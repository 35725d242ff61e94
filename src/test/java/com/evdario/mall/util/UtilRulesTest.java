/*
 * Pins the lenient rules of DateUtils and StringUtils, which the wallet and points screens rely
 * on. It checks month start and end for December and for February in leap and plain years. It also
 * checks that substring and toInt give an empty string or 0 instead of failing on out-of-range,
 * null or non-numeric input.
 */
package com.evdario.mall.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class UtilRulesTest {

    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so two calls with the same arguments
        // give equal Dates; without it the current milliseconds would leak in and break the
        // equality checks.
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c.getTime();
    }

    @Test
    public void monthBounds() {
        Date dec = date(2023, Calendar.DECEMBER, 15, 10, 30, 0);
        assertEquals(date(2023, Calendar.DECEMBER, 1, 0, 0, 0), DateUtils.getMonthStart(dec));
        // Month end is one millisecond before the next month's start, so for December 2023 it is
        // 2024-01-01 00:00:00.000 minus 1 ms, across the year boundary.
        assertEquals(date(2024, Calendar.JANUARY, 1, 0, 0, 0).getTime() - 1, DateUtils.getMonthEnd(dec).getTime());
        assertEquals("20231201", DateUtils.format(DateUtils.getMonthStart(dec), "yyyyMMdd"));
        assertEquals("20231231", DateUtils.format(DateUtils.getMonthEnd(dec), "yyyyMMdd"));
        // 2024 is a leap year, so its February ends on the 29th; the 2023 case below ends on the
        // 28th.
        assertEquals("20240229", DateUtils.format(DateUtils.getMonthEnd(date(2024, Calendar.FEBRUARY, 29, 23, 0, 0)), "yyyyMMdd"));
        assertEquals("20230228", DateUtils.format(DateUtils.getMonthEnd(date(2023, Calendar.FEBRUARY, 1, 0, 0, 0)), "yyyyMMdd"));
    }

    @Test
    public void formatFeedsIntegralSubstrings() {
        String time = DateUtils.format(date(2024, Calendar.MARCH, 5, 14, 20, 0).getTime());
        // The expected strings mean the default format has month-day with dashes at indices 5 to
        // 10 and the time from index 11 on.
        assertEquals("03.05", StringUtils.substring(time, 5, 10).replace("-", "."));
        assertEquals("14:20:00", StringUtils.substring(time, 11, time.length()));
    }

    @Test
    public void substringIsLenient() {
        assertEquals("", StringUtils.substring("", 0, -1));
        // End 8 of the 9-character "12,2|7,1|" drops only the trailing separator.
        assertEquals("12,2|7,1", StringUtils.substring("12,2|7,1|", 0, 8));
        assertEquals("abc", StringUtils.substring("abc", 0, 10));
        // A start past the end gives an empty string rather than an exception.
        assertEquals("", StringUtils.substring("abc", 5, 10));
        assertEquals("", StringUtils.substring(null, 0, 1));
    }

    @Test
    public void toIntIsLenient() {
        // Surrounding spaces are trimmed; any other non-digit, as in "1a", gives 0.
        assertEquals(12, StringUtils.toInt(" 12 "));
        assertEquals(0, StringUtils.toInt(""));
        assertEquals(0, StringUtils.toInt("1a"));
        assertEquals(0, StringUtils.toInt(null));
    }
}
