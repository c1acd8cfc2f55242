/*
 * Next-button handler of the non-cancelable permission rationale dialog; it starts the
 * READ_PHONE_STATE request.
 */
package com.ss.android.newmedia.activity;

import android.content.DialogInterface;

class PermissionRationaleClickListener implements DialogInterface.OnClickListener {
    final AbstractSplashActivity activity;

    PermissionRationaleClickListener(AbstractSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPhonePermission();
    }
}
