/*
 * Passes a press of the confirm dialog's confirm button on to the ConfirmDialog callback it was
 * built with.
 */
package com.ss.android.account.activity;

import android.content.DialogInterface;

import com.ss.android.account.customview.dialog.ConfirmDialog;

/**
 * Confirm button of the confirm dialog.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AuthorizeActivity activity;
    final ConfirmDialog.DialogCallback callback;

    ConfirmClickListener(AuthorizeActivity activity, ConfirmDialog.DialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no callback, the press has no further effect here beyond what the dialog itself
        // does on a button click.
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
