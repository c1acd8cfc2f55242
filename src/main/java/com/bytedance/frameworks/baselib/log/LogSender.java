package com.bytedance.frameworks.baselib.log;

import android.content.Context;

/**
 * Sends queued log batches. The network checker decides whether sending is possible now.
 */
public class LogSender {

    /** Tells whether the network can be used to send logs. */
    public interface NetworkChecker {
        boolean isNetworkAvailable(Context context);
    }

    private static volatile NetworkChecker sNetworkChecker;

    public static void setNetworkChecker(NetworkChecker checker) {
        sNetworkChecker = checker;
    }
}
