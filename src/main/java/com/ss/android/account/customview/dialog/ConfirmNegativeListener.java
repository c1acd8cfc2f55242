package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

/**
 * Cancel of the final give-up confirmation: closes it.
 */
class ConfirmNegativeListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
