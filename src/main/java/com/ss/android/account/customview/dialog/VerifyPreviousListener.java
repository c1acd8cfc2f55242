package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

/**
 * "Previous" of the code dialog: back to the number dialog below it.
 */
class VerifyPreviousListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
