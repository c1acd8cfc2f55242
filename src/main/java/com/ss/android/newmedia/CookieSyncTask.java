/*
 * Background task that turns on WebView cookie handling and installs a WebViewCookieHandler over
 * the WebView CookieManager as the process-wide java.net.CookieHandler. Plain Java HTTP code and
 * WebView then go through one cookie handler. initNetwork starts it on Android O and later, in the
 * main or push process only.
 */
package com.ss.android.newmedia;

import android.os.Process;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.ss.android.common.app.BaseApplication;

import java.net.CookieHandler;

class CookieSyncTask extends BackgroundTask {
    final NewMediaApplication app;

    CookieSyncTask(NewMediaApplication newMediaApplication, String taskName) {
        super(taskName);
        app = newMediaApplication;
    }

    @Override
    public void run() {
        try {
            // The sync manager is created before the cookie manager is fetched, and both run here,
            // off the main thread.
            CookieSyncManager.createInstance(BaseApplication.getInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            NetworkParams.setCookieEnabled(true);
            // Replaces the default handler for the whole process, so it affects every later
            // java.net connection that consults CookieHandler.
            CookieHandler.setDefault(new WebViewCookieHandler(cookieManager));
            if (Logger.debug())
                Logger.d("Process", " CookieManager = " + cookieManager.toString() + " pid = " + String.valueOf(Process.myPid()));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
