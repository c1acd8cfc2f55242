package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

class AuthCodeDismissListener implements DialogInterface.OnDismissListener {
    final AuthCodeInputDialog dialog;

    AuthCodeDismissListener(AuthCodeInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismissing the loading dialog also cancels the presenter's request.
        dialog.presenter.detachView();
    }
}
