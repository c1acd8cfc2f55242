package com.ss.android.article.base.utils.perf;

import android.os.SystemClock;

import com.bytedance.common.utility.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Times named phases (from startPhase to endPhase) and logs each one.
 */
public class PhaseMonitor {

    private static PhaseMonitor sInstance;

    private final Map<String, Long> starts = new HashMap<String, Long>();

    public static synchronized PhaseMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new PhaseMonitor();
        }
        return sInstance;
    }

    public synchronized void startPhase(String phase) {
        starts.put(phase, SystemClock.uptimeMillis());
    }

    /** Returns the phase's time in ms, or -1 when it was never started. */
    public synchronized long endPhase(String phase) {
        Long start = starts.remove(phase);
        if (start == null) {
            return -1;
        }
        long elapsed = SystemClock.uptimeMillis() - start;
        Logger.d("PhaseMonitor", phase + " took " + elapsed + " ms");
        return elapsed;
    }
}
