package com.ss.android.newmedia.browser;

import android.os.Build;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;

/**
 * Process-wide browser set-up run first in NewMediaApplication.onCreate: turns on WebView content
 * debugging in debug runs. Runs once.
 */
public class BrowserInitializer {
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        if (Logger.debug() && Build.VERSION.SDK_INT >= 19) {
            try {
                WebView.setWebContentsDebuggingEnabled(true);
            } catch (Throwable t) {
                Logger.w("BrowserInitializer", "cannot enable WebView debugging: " + t);
            }
        }
    }
}
