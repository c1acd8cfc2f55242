package com.ss.android.newmedia.feature;

import android.os.Looper;
import android.os.MessageQueue;
import android.webkit.CookieManager;

import com.bytedance.common.utility.Logger;

/**
 * Warms up the WebView cookie store once the main thread is first idle, so the first page and the
 * cookie sync do not pay for it.
 */
public class WarmupModule {
    private static boolean scheduled;

    public static synchronized void init() {
        if (scheduled || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        scheduled = true;
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                try {
                    CookieManager.getInstance().setAcceptCookie(true);
                } catch (Throwable t) {
                    Logger.w("WarmupModule", "cookie warm-up failed: " + t);
                }
                return false;
            }
        });
    }
}
