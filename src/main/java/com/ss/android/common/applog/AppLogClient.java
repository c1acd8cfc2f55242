package com.ss.android.common.applog;

import android.util.Log;

import org.json.JSONObject;

/**
 * Receives the events AppLog records (registered in ClientRegistry at start). This client writes
 * them to the system log under the tag "AppLog"; nothing is uploaded.
 */
public class AppLogClient {
    private static final String TAG = "AppLog";

    public void send(String event, JSONObject params) {
        Log.i(TAG, event + " " + (params != null ? params.toString() : "{}"));
    }
}
