package com.ss.android.common.startup;

import com.ss.android.common.applog.AppLog;

/**
 * Logs the outcome of an update check: the running update version, the channel and whether the
 * new version is required.
 */
public final class UpdateReporter {
    private UpdateReporter() {
    }

    public static void report(int updateVersionCode, String channel, int requireUpdate) {
        AppLog.onEvent("update_check", "update_version_code", String.valueOf(updateVersionCode),
                "channel", channel != null ? channel : "",
                "require_update", String.valueOf(requireUpdate));
    }
}
