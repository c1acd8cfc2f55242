package com.ss.android.newmedia.feature;

import android.os.SystemClock;

/**
 * First of the start modules: records when the main-process start reached module init, for the
 * cold-boot timings.
 */
public class StartupModule {
    private static long sInitTime = -1L;

    public static synchronized void init() {
        if (sInitTime < 0) {
            sInitTime = SystemClock.elapsedRealtime();
        }
    }

    /** Elapsed realtime (ms) of init(), or -1 before it ran. */
    public static synchronized long getInitTime() {
        return sInitTime;
    }
}
