package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

class AuthCodeDismissListener implements DialogInterface.OnDismissListener {
    final AuthCodeInputDialog dialog;

    AuthCodeDismissListener(AuthCodeInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The presenter is detached only once the input dialog itself is no longer showing.
        if (!dialog.isShowing()) {
            dialog.presenter.detachView();
        }
    }
}
