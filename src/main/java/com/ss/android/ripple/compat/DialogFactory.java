package com.ss.android.ripple.compat;

import android.app.ProgressDialog;
import android.content.Context;

import com.ss.android.common.bus.EventBus;
import com.ss.android.common.dialog.AdDialog;

/**
 * Builds the app's themed dialogs (alert builders and progress dialogs) and holds the app's
 * day/night mode, which the themed resources follow. Also names the event posted to ask error
 * pages to reload once the network is back.
 */
public class DialogFactory {
    /** Posted on the common event bus to make error pages retry loading. */
    public static final EventBus.EventType eventType = new EventBus.EventType("network_refresh");

    private static volatile boolean nightMode = false;

    public static AdDialog.AlertDialogBuilder createBuilder(Context context) {
        return new AdDialog.AlertDialogBuilder(context);
    }

    /** An indeterminate, non-cancelable-by-touch progress dialog, not yet shown. */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static boolean isNightMode() {
        return nightMode;
    }

    public static void setNightMode(boolean night) {
        nightMode = night;
    }
}
