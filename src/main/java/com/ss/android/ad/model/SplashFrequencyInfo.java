package com.ss.android.ad.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * How often each splash ad was shown today, and when a splash ad was last shown; saved by
 * serialization.
 */
public class SplashFrequencyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<Long, Integer> showCounts = new HashMap<>();
    private long lastShowSplashAdTime;

    public int getSplashAdShowCount(long adId) {
        Integer count = showCounts.get(adId);
        return count == null ? 0 : count;
    }

    public long getLastShowSplashAdTime() {
        return lastShowSplashAdTime;
    }
}
