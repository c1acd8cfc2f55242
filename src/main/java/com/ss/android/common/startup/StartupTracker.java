package com.ss.android.common.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;

/**
 * Counts the app's launches: each process start adds one to the stored count, remembers when it
 * happened and logs an "app_launch" event with the count and the time since the last launch.
 */
public final class StartupTracker {
    private static final String SP_NAME = "startup_tracker";
    private static final String KEY_COUNT = "launch_count";
    private static final String KEY_LAST = "last_launch_time";
    private static long sInitElapsed;
    private static int sLaunchCount;

    private StartupTracker() {
    }

    public static synchronized void init() {
        if (sInitElapsed != 0) {
            return;
        }
        sInitElapsed = SystemClock.elapsedRealtime();
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long last = sp.getLong(KEY_LAST, 0L);
        sLaunchCount = sp.getInt(KEY_COUNT, 0) + 1;
        sp.edit().putInt(KEY_COUNT, sLaunchCount).putLong(KEY_LAST, now).apply();
        AppLog.onEvent("app_launch", "launch_count", String.valueOf(sLaunchCount),
                "since_last_launch", last > 0 ? String.valueOf(now - last) : "first");
    }
}
