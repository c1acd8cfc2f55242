package com.ss.android.common.util;

/**
 * Formats counters for badges: up to 9999 as is, then in units of ten thousand ("1.2万"), capped
 * at "99万+".
 */
public final class CountUtils {

    private CountUtils() {
    }

    public static String formatCount(int count) {
        if (count < 0) {
            count = 0;
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count >= 990000) {
            return "99\u4e07+";
        }
        int tenths = count / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "\u4e07";
        }
        return (tenths / 10) + "." + (tenths % 10) + "\u4e07";
    }
}
