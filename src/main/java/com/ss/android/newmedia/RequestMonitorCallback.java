/*
 * Turns each finished API request into a small JSON record and writes it to the debug log. Both
 * the success and the error callback build the record the same way and differ only in the error
 * they pass. The record holds the url, the duration, an ok or error status, any error text, and
 * the timing details taken from the RequestInfo.
 */
package com.ss.android.newmedia;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.model.RequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request monitor handed to TTNetInit: records each API request's outcome and timings. There
 * is no monitoring service in this build, so the record goes to the log.
 */
class RequestMonitorCallback implements NetworkParams.RequestMonitorHook<RequestInfo> {
    private static final String TAG = "RequestMonitor";

    final NewMediaApplication app;

    RequestMonitorCallback(NewMediaApplication app) {
        this.app = app;
    }

    @Override
    public void monitorApiOk(long duration, String url, RequestInfo info) {
        log(buildRecord(duration, url, null, info));
    }

    @Override
    public void monitorApiError(long duration, String url, Throwable error, RequestInfo info) {
        log(buildRecord(duration, url, error, info));
    }

    /**
     * With error null the status is "ok"; otherwise it is "error" plus error.toString(). A failed
     * put is ignored, so the timing step still runs on a partial record.
     */
    static JSONObject buildRecord(long duration, String url, Throwable error, RequestInfo info) {
        JSONObject record = new JSONObject();
        try {
            record.put("url", url);
            record.put("duration", duration);
            record.put("status", error == null ? "ok" : "error");
            if (error != null) {
                record.put("error", error.toString());
            }
        } catch (JSONException ignored) {
        }
        NewMediaApplication.fillTimingInfo(info, record);
        return record;
    }

    private static void log(JSONObject record) {
        // The record is built even when debug logging is off; only the write to the log is
        // skipped.
        if (Logger.debug()) {
            Logger.d(TAG, record.toString());
        }
    }
}
