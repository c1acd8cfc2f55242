/*
 * Listener for both welcome dialog styles; it reports show and dismiss to onDialogStateChanged.
 */
package com.ss.android.newmedia.activity;

import android.content.DialogInterface;

import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.newmedia.browser.DialogStateListener;

class WelcomeDialogListener extends DialogStateListener.Adapter {
    final AbstractSplashActivity activity;

    WelcomeDialogListener(AbstractSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        activity.onDialogStateChanged(dialog, true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onDialogStateChanged(dialog, false);
        // Dismissal without acceptance, such as quit or cancel, ends the activity and exits the
        // whole app; confirm paths set privacyAccepted through markPrivacyAccepted.
        if (!activity.privacyAccepted) {
            activity.finish();
            ActivityUtils2.exitApp();
        }
    }
}
