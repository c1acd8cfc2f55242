/*
 * Reports a cancel of the bind-mobile dialog to the caller's DialogCallback. With a null callback,
 * cancelling reports nothing.
 */
package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

/**
 * The bind-mobile dialog was cancelled: the caller hears it.
 */
class BindMobileCancelListener implements DialogInterface.OnCancelListener {
    final AccountDialogs.DialogCallback callback;

    BindMobileCancelListener(AccountDialogs.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
