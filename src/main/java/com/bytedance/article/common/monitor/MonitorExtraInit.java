package com.bytedance.article.common.monitor;

import com.bytedance.framwork.core.monitor.MonitorCommon;

/**
 * Second step of monitor set-up, after the common header is known: starts frame-rate
 * monitoring when the monitor is initialized.
 */
public class MonitorExtraInit {

    private static volatile boolean sDone;

    public static synchronized void init() {
        if (sDone || !MonitorCommon.isInitialized()) {
            return;
        }
        sDone = true;
        FpsMonitor.getInstance().setEnabled(true);
    }
}
