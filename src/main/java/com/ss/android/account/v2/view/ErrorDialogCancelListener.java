package com.ss.android.account.v2.view;

import android.content.DialogInterface;

/**
 * The login error dialog was cancelled: the password is kept for another try.
 */
class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {
    final PasswordLoginFragment owner;

    ErrorDialogCancelListener(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.passwordInput.requestFocus();
    }
}
