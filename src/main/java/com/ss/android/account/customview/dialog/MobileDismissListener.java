package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

/**
 * The number dialog's loading dialog was closed: the code request still running is dropped.
 */
class MobileDismissListener implements DialogInterface.OnDismissListener {
    final MobileInputDialog dialog;

    MobileDismissListener(MobileInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface loading) {
        if (dialog.presenter != null) {
            dialog.presenter.cancelRequest();
        }
    }
}
