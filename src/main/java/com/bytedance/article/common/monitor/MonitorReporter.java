package com.bytedance.article.common.monitor;

import com.bytedance.framwork.core.monitor.MonitorCommon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a timing of the start-up (or another phase) to the performance monitor.
 */
public class MonitorReporter {

    public static void report(String type, String key, long value) {
        JSONObject data = new JSONObject();
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
            // a non-null key always fits
        }
        MonitorCommon.monitorCommonLog(type, data);
    }
}
