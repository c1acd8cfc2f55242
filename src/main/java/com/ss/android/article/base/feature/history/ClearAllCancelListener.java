package com.ss.android.article.base.feature.history;

import android.content.DialogInterface;

/**
 * Cancel of the "clear all history" confirmation: only closes the dialog, the history and edit
 * mode stay as they are.
 */
class ClearAllCancelListener implements DialogInterface.OnClickListener {
    final ClearAllClickListener clickListener;

    ClearAllCancelListener(ClearAllClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
