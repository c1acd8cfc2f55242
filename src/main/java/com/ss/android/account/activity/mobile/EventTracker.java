package com.ss.android.account.activity.mobile;

import android.content.Context;

import com.ss.android.common.event.EventLogger;

/**
 * Logs the events of one screen under a fixed tag.
 */
public class EventTracker {
    private final String tag;

    public EventTracker(String tag) {
        this.tag = tag;
    }

    public void onEvent(Context context, String label) {
        if (context != null) {
            EventLogger.onEvent(context, tag, label);
        }
    }
}
