package com.ss.android.account.v2.view;

import android.content.DialogInterface;

/**
 * Confirm of the login error dialog: closes it and clears the password for a new try.
 */
class ErrorDialogPositiveListener implements DialogInterface.OnClickListener {
    final PasswordLoginFragment owner;

    ErrorDialogPositiveListener(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.passwordInput.setText("");
        owner.passwordInput.requestFocus();
    }
}
