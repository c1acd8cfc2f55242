package com.ss.android.article.base.utils.perf;

import com.bytedance.common.utility.Logger;

/**
 * Logs the heap in use at named points of the app's start.
 */
public class MemoryMonitor {

    public static long record(String point) {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        Logger.d("MemoryMonitor", point + ": " + (used / 1024) + " KB");
        return used;
    }
}
