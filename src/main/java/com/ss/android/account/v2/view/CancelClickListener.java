/*
 * When the quit dialog is cancelled, closes it and clears quitDialogShown, which
 * DrawerCloseListener checks before it posts its drawer-closed event.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AccountLoginActivity activity;

    CancelClickListener(final AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.quitDialogShown = false;
    }
}
