package com.toutiao.proxyserver;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the proxy's and preloader's log records to the app.
 */
public class PlayerCallback {

    /** Hears one log record of the proxy (a download finished, failed, was served...). */
    public interface LogListener {
        void onProxyLog(JSONObject log);
    }

    private static final CopyOnWriteArrayList<LogListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void register(LogListener listener) {
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }
    }

    public static void unregister(LogListener listener) {
        LISTENERS.remove(listener);
    }

    static void log(JSONObject record) {
        for (LogListener listener : LISTENERS) {
            listener.onProxyLog(record);
        }
    }
}
