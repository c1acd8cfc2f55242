/*
 * Routes a cancel of the confirm dialog, for example by the back key, to the callback's onCancel;
 * with no callback it falls back to the activity's back handling.
 */
package com.ss.android.account.activity;

import android.content.DialogInterface;

import com.ss.android.account.customview.dialog.ConfirmDialog;

/**
 * The confirm dialog was cancelled: the callback hears it as a cancel.
 */
class DismissListener implements DialogInterface.OnCancelListener {
    final AuthorizeActivity activity;
    final ConfirmDialog.DialogCallback callback;

    DismissListener(AuthorizeActivity activity, ConfirmDialog.DialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The callback then decides whether to go back, as ExistBindConfirm.onCancel does after
        // logging its event.
        if (callback != null) {
            callback.onCancel();
        } else {
            activity.onBackPressed();
        }
    }
}
