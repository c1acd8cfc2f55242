package com.ss.android.account.activity;

import android.content.DialogInterface;

/**
 * Cancel button of the "already bound" dialog: ends the authorisation.
 */
class CancelListener implements DialogInterface.OnClickListener {
    final AuthorizeActivity activity;

    CancelListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.trackEvent("binding_third_cancel");
        activity.onBackPressed();
    }
}
