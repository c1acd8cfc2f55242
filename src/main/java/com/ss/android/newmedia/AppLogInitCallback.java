package com.ss.android.newmedia;

import com.bytedance.article.common.monitor.MonitorManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.AppLog;

/**
 * Told by AppLog once the device identity is ready. Without a phone-state permission the app has
 * no telephony id, so the AppLog device id becomes the app's device id; the monitor, which waits
 * for a device id, then re-reads its settings.
 */
class AppLogInitCallback implements AppLog.InitCallback {
    final NewMediaApplication app;

    AppLogInitCallback(NewMediaApplication app) {
        this.app = app;
    }

    @Override
    public void onInitialized(String deviceId, String installId) {
        if (Logger.debug()) {
            Logger.d("AppLog", "initialized, device id " + deviceId + ", install id " + installId);
        }
        if (StringUtils.isEmpty(deviceId)) {
            return;
        }
        synchronized (NewMediaApplication.class) {
            if (StringUtils.isEmpty(NewMediaApplication.deviceId)) {
                NewMediaApplication.deviceId = deviceId;
            }
        }
        MonitorManager.getInstance().loadSettings();
    }
}
