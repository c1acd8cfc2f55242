/*
 * Reacts to the monitor becoming ready by starting header-info initialization on a background
 * task, but only when the app log already has a non-empty device id; otherwise the callback does
 * nothing.
 */
package com.ss.android.article.base.app;

import com.bytedance.article.common.monitor.MonitorManager;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.AppLog;

class MonitorInitListener implements MonitorManager.MonitorListener {
    final BaseApplication owner;

    MonitorInitListener(BaseApplication owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        if (StringUtils.isEmpty(AppLog.getDeviceId())) {
            return;
        }

        new MonitorInitTask(this, "monitor init").start();
    }
}
