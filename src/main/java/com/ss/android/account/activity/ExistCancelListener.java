/*
 * Handles a cancel of the already-bound prompt: the callback's onCancel runs when there is one,
 * otherwise the activity's back handling ends the flow.
 */
package com.ss.android.account.activity;

import android.content.DialogInterface;

import com.ss.android.account.customview.dialog.ConfirmDialog;

/**
 * The "already bound" dialog was cancelled (back key or outside touch).
 */
class ExistCancelListener implements DialogInterface.OnCancelListener {
    final AuthorizeActivity activity;
    final ConfirmDialog.DialogCallback callback;

    ExistCancelListener(AuthorizeActivity activity, ConfirmDialog.DialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With an ExistBindConfirm as the callback, this logs the abandon-cancel event and goes
        // back.
        if (callback != null) {
            callback.onCancel();
        } else {
            activity.onBackPressed();
        }
    }
}
