package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

/**
 * Cancel of the set-a-password-before-logout notice: closes it, the user stays logged in.
 */
class ExitPasswordNegativeListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
