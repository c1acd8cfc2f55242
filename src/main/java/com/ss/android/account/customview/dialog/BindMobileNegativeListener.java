package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

/**
 * Cancel button of the bind-mobile dialog: closes it.
 */
class BindMobileNegativeListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
