/*
 * String helpers that return "", false or 0 for null input instead of throwing.
 */
package com.evdario.mall.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls count as equal, but null and "" do not.
        return a == null ? b == null : a.equals(b);
    }

    /** Indexes are clamped to the string; an empty range (e.g. end -1) or null gives "". */
    public static String substring(String s, int start, int end) {
        if (s == null) {
            return "";
        }
        start = Math.max(start, 0);
        end = Math.min(end, s.length());
        // For example, ("abcdef", -2, 10) clamps to 0..6 and returns the whole string, while (s,
        // 3, 1) returns "".
        return end <= start ? "" : s.substring(start, end);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String stripHtml(String s) {
        // Removes everything from a < to the next >. Text outside tags, including entities, is
        // left as it is.
        return s == null ? "" : s.replaceAll("<[^>]*>", "");
    }

    /** 0 for null or a non-number. */
    public static int toInt(String s) {
        try {
            // trim lets " 42 " parse. A null string throws inside the try, as does a value beyond
            // int range, so both give 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
