package com.bytedance.article.common.monitor;

/**
 * Records timings for the performance monitor.
 */
public class MonitorUtils {

    public static void recordTiming(String type, String key, long value) {
        MonitorReporter.report(type, key, value);
    }
}
