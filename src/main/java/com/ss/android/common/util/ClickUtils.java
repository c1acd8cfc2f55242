package com.ss.android.common.util;

import android.os.SystemClock;

/**
 * Guards against double taps: a click counts only when enough time passed since the last one.
 */
public final class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * True when at least 500 ms passed since the last accepted click; the click is then recorded.
     */
    public static boolean isNotFastClick() {
        return isNotFastClick(DEFAULT_INTERVAL);
    }

    private static synchronized boolean isNotFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
