package com.ss.android.newmedia.browser;

import android.content.Context;

import com.ss.android.newmedia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats publish and comment times (ms) for lists: minutes or hours ago on the same day
 * ("5min ago", "3h ago"), then "MM-dd" within the year, else "yyyy-MM-dd". A time in the future
 * or under a minute ago counts as one minute.
 */
public class DateFormatter {
    private static DateFormatter sInstance;

    private final Context context;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private final SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public DateFormatter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DateFormatter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DateFormatter(context);
        }
        return sInstance;
    }

    public String format(long timeMs) {
        long now = System.currentTimeMillis();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMs);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        long diffMinutes = Math.max(1, (now - timeMs) / 60000L);
        String ago = context.getString(R.string.feed_last_read_desc_time_suffix);
        boolean sameDay = then.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        if (sameDay || timeMs > now) {
            if (diffMinutes < 60) {
                return diffMinutes + context.getString(R.string.ss_time_minute) + ago;
            }
            return (diffMinutes / 60) + context.getString(R.string.ss_time_hour) + ago;
        }
        synchronized (this) {
            if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                return dayFormat.format(new Date(timeMs));
            }
            return fullFormat.format(new Date(timeMs));
        }
    }
}
