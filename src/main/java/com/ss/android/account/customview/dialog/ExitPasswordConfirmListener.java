package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.ss.android.account.v2.request.Callback;

/**
 * Confirm button of the exit-password instruction dialog: it records the event, closes that dialog
 * and opens the set-password dialog with the same Callback.
 */
final class ExitPasswordConfirmListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final Callback callback;

    ExitPasswordConfirmListener(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountDialogs.showTip(activity, "exit_password_pop_confirm");
        // Dismissed before showSetPasswordDialog so the instruction dialog is gone when the next
        // one appears.
        dialog.dismiss();
        AccountDialogs.showSetPasswordDialog(activity, callback);
    }
}
