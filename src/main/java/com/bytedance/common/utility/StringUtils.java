package com.bytedance.common.utility;

import java.util.Locale;

/**
 * Small string helpers used across the app.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Trims and returns null for a null string. */
    public static String trimString(String s) {
        return s == null ? null : s.trim();
    }

    /** A byte count as "12.3 MB"-style text. */
    public static String bytesToHuman(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String units = "KMGTPE";
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        exp = Math.min(exp, units.length());
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, exp), units.charAt(exp - 1));
    }
}
