package com.ss.android.article.base.utils.monitor;

import android.os.SystemClock;


import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long a page takes from being opened to being shown; logs the time.
 */
public class PageMonitor {

    private static PageMonitor sInstance;

    private final Map<String, Long> starts = new HashMap<String, Long>();

    public static synchronized PageMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new PageMonitor();
        }
        return sInstance;
    }

    public synchronized void onPageStart(String page) {
        starts.put(page, SystemClock.uptimeMillis());
    }
}
