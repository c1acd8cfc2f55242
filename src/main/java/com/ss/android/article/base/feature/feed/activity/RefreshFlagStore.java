package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.article.base.app.AppGlobals;

/**
 * Per-category "refresh when shown next" flags sent by the server with a feed answer, kept in the
 * "feed_refresh_flags" preferences, and the time the flag watch was started and last resumed.
 */
class RefreshFlagStore {

    private SharedPreferences prefs;
    private long startTime;
    private long resumeTime;

    private SharedPreferences prefs() {
        if (prefs == null) {
            prefs = AppGlobals.getContext().getSharedPreferences("feed_refresh_flags", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    boolean getRefreshFlag(String key) {
        return key != null && prefs().getBoolean(key, false);
    }

    void setRefreshFlag(String key, boolean flag) {
        if (key != null) {
            prefs().edit().putBoolean(key, flag).apply();
        }
    }

    boolean isStarted() {
        return startTime > 0;
    }

    void start() {
        startTime = System.currentTimeMillis();
        resumeTime = startTime;
    }

    /** The page is shown again: a started watch counts from now. */
    void resume() {
        if (isStarted()) {
            resumeTime = System.currentTimeMillis();
        }
    }
}
