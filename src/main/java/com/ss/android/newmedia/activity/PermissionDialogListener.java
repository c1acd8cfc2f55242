/*
 * Show/dismiss listener for the permission rationale dialog; both events go to the activity's
 * onDialogStateChanged hook, with showing set to true or false.
 */
package com.ss.android.newmedia.activity;

import android.content.DialogInterface;

import com.ss.android.newmedia.browser.DialogStateListener;

class PermissionDialogListener extends DialogStateListener.Adapter {
    final AbstractSplashActivity activity;

    PermissionDialogListener(AbstractSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        activity.onDialogStateChanged(dialog, true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onDialogStateChanged(dialog, false);
    }
}
