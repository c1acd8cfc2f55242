package com.ss.android.newmedia.feature;

import android.content.Context;

/**
 * Keeps the third-party SDK app id registered at start. The share and sign-in SDKs of this build
 * are stand-ins, so nothing else is set up here.
 */
public class SdkModule {
    private static Context sContext;
    private static String sAppId;

    public static synchronized void register(Context context, String appId) {
        sContext = context != null ? context.getApplicationContext() : null;
        sAppId = appId;
    }

    public static synchronized String getAppId() {
        return sAppId;
    }

    public static synchronized boolean isRegistered() {
        return sContext != null && sAppId != null;
    }
}
