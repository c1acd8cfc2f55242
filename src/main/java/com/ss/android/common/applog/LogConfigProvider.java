package com.ss.android.common.applog;

import com.bytedance.common.utility.Logger;

/**
 * Builds the AppLog configuration: exceptions are always recorded, and debug builds also print
 * their stack traces.
 */
public final class LogConfigProvider {
    private LogConfigProvider() {
    }

    public static AppLog.LogConfig get() {
        return new AppLog.LogConfig(true, Logger.debug());
    }
}
