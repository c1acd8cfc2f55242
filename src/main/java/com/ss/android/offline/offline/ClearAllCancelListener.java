package com.ss.android.offline.offline;

import android.content.DialogInterface;

/**
 * Cancel of the "clear all" confirmation: only closes the dialog.
 */
class ClearAllCancelListener implements DialogInterface.OnClickListener {
    final ClearAllClickListener parent;

    ClearAllCancelListener(ClearAllClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
