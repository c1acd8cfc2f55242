/*
 * Cancelling the set-password dialog shows the cancel tip through the stored activity and then
 * closes the clicked dialog.
 */
package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel of the set-password dialog: closes it.
 */
class SetPasswordNegativeListener implements DialogInterface.OnClickListener {
    final Activity activity;

    SetPasswordNegativeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountDialogs.showTip(activity, "exit_password_set_cancel");
        dialog.dismiss();
    }
}
