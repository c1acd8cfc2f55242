/*
 * Confirms leaving registration: logs the confirm event, dismisses the dialog, clears
 * registerStarted so later login clicks no longer ask to quit, and closes the drawer, whose close
 * handler finishes the activity.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

class QuitRegisterClickListener implements DialogInterface.OnClickListener {
    final AccountLoginActivity activity;

    QuitRegisterClickListener(final AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.trackEvent("quit_register_confirm");
        dialog.dismiss();
        activity.registerStarted = false;
        activity.drawer.close();
    }
}
