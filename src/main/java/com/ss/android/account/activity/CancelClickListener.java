/*
 * Logs the abandon-cancel event, then hands over to the activity's back handling to end the
 * authorisation.
 */
package com.ss.android.account.activity;

import android.content.DialogInterface;

/**
 * Cancel button of the confirm dialog: ends the authorisation.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final AuthorizeActivity activity;

    CancelClickListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event is logged first, before the back step can close the activity.
        activity.trackEvent("binding_third_abandon_cancel");
        activity.onBackPressed();
    }
}
