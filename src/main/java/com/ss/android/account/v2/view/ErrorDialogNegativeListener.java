/*
 * Only closes the login error dialog; unlike the positive button, it leaves the typed password in
 * place.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

/**
 * Cancel of the login error dialog: closes it.
 */
class ErrorDialogNegativeListener implements DialogInterface.OnClickListener {
    final PasswordLoginFragment owner;

    ErrorDialogNegativeListener(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
