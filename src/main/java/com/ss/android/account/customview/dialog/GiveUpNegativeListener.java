package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;

/**
 * Cancel of the give-up-account dialog: closes it, the mobile dialog stays.
 */
class GiveUpNegativeListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
