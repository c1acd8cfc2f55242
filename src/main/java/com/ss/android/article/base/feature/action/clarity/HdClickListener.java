package com.ss.android.article.base.feature.action.clarity;

import android.view.View;

/**
 * The hd choice of the clarity dialog: tells the dialog's listener that choice 0 was picked.
 */
class HdClickListener implements View.OnClickListener {

    final ClarityDialog dialog;

    HdClickListener(ClarityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.clickListener != null) {
            dialog.clickListener.onClick(dialog, 0);
        } else {
            dialog.dismiss();
        }
    }
}
