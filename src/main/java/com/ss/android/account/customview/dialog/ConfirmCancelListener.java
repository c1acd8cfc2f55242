package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

/**
 * The final give-up confirmation was cancelled: the mobile dialog stays.
 */
class ConfirmCancelListener implements DialogInterface.OnCancelListener {
    final DialogInterface parentParentDialog;

    ConfirmCancelListener(DialogInterface parentParentDialog) {
        this.parentParentDialog = parentParentDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
