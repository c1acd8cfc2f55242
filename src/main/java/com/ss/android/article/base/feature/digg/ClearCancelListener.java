package com.ss.android.article.base.feature.digg;

import android.content.DialogInterface;

/**
 * Cancel of the "clear all likes" confirmation: only closes the dialog.
 */
class ClearCancelListener implements DialogInterface.OnClickListener {
    final ClearClickListener clickListener;

    ClearCancelListener(ClearClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
