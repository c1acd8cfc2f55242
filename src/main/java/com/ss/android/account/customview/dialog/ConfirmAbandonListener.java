/*
 * Runs when the user confirms giving up the old account. It shows the confirm tip, closes this
 * dialog and opens the verify dialog with the old text, the dialog two levels up and the given
 * callback.
 */
package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Confirmed giving up the old account: the code sent to the number is asked for.
 */
class ConfirmAbandonListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String oldText;
    final DialogInterface parentParentDialog;
    final AccountDialogs.DialogCallback callback;

    ConfirmAbandonListener(Activity activity, String oldText, DialogInterface parentParentDialog, AccountDialogs.DialogCallback callback) {
        this.activity = activity;
        this.oldText = oldText;
        this.parentParentDialog = parentParentDialog;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountDialogs.showTip(activity, "binding_mobile_give_up_confirm");
        dialog.dismiss();
        // The stored callback is handed on, so the verify step reports to the same caller.
        AccountDialogs.showVerifyDialog(activity, oldText, parentParentDialog, false, callback);
    }
}
