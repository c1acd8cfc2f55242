package com.ss.android.common.util;

import android.os.Build;

/**
 * Frame-rate monitoring uses Choreographer frame callbacks, available from Jelly Bean.
 */
public final class PerfMonitorUtils {

    private PerfMonitorUtils() {
    }

    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
