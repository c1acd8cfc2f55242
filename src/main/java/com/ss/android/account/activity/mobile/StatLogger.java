package com.ss.android.account.activity.mobile;

import android.content.Context;

/**
 * An EventTracker under the name the account settings use; send logs one event.
 */
public class StatLogger extends EventTracker {
    public StatLogger(String tag) {
        super(tag);
    }

    public void send(Context context, String label) {
        onEvent(context, label);
    }
}
