/*
 * Update hook that reports an update event with the application's update version code and base
 * channel name (not the full channel), passing through the flag it receives.
 */
package com.ss.android.newmedia;

import com.ss.android.common.app.AppHooks;
import com.ss.android.common.startup.UpdateReporter;

class AppLifecycleListener implements AppHooks.UpdateHook {
    final NewMediaApplication app;

    AppLifecycleListener(NewMediaApplication newMediaApplication) {
        app = newMediaApplication;
    }

    @Override
    public void onUpdate(final int requireUpdate) {
        UpdateReporter.report(app.updateVersionCode, app.channelName, requireUpdate);
    }
}
