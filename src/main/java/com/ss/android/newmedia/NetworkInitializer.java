package com.ss.android.newmedia;

import android.content.Context;

import com.ss.android.common.app.BaseApplication;

/**
 * Run by the main screen once the network may be set up: records that use of the network is
 * confirmed and allowed, so downloads and requests are no longer held back.
 */
public class NetworkInitializer {

    public static void run() {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        AppConstants.setNetworkConfirmed(context, true);
        AppConstants.setNetworkAllowed(context, true);
    }
}
