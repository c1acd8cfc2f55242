package com.ss.android.article.base.feature.action.clarity;

import android.view.View;

/**
 * The fast choice of the clarity dialog: tells the dialog's listener that choice 2 was picked.
 */
class FastClickListener implements View.OnClickListener {

    final ClarityDialog dialog;

    FastClickListener(ClarityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.clickListener != null) {
            dialog.clickListener.onClick(dialog, 2);
        } else {
            dialog.dismiss();
        }
    }
}
