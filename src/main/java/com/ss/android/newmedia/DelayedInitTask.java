/*
 * Runnable that warms up WebView; scheduleDelayedInit posts it to the main handler 800 ms after
 * start-up.
 */
package com.ss.android.newmedia;

import com.ss.android.common.app.WebViewUtils;

class DelayedInitTask implements Runnable {
    final NewMediaApplication app;

    DelayedInitTask(NewMediaApplication newMediaApplication) {
        app = newMediaApplication;
    }

    @Override
    public void run() {
        WebViewUtils.warmUp();
    }
}
