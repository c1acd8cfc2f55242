package com.ss.android.article.base.utils;

/**
 * Formats play positions and lengths given in milliseconds.
 */
public class TimeUtils {

    /** Position in a video, for example "01:05". */
    public static String formatTime(long millis) {
        return DurationUtils.formatDuration((int) (Math.max(millis, 0) / 1000));
    }

    /** Length of a video, rounded to the nearest second. */
    public static String formatDuration(long millis) {
        return DurationUtils.formatDuration((int) ((Math.max(millis, 0) + 500) / 1000));
    }
}
