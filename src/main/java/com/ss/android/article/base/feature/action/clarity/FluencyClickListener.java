package com.ss.android.article.base.feature.action.clarity;

import android.view.View;

/**
 * The fluency choice of the clarity dialog: tells the dialog's listener that choice 1 was picked.
 */
class FluencyClickListener implements View.OnClickListener {

    final ClarityDialog dialog;

    FluencyClickListener(ClarityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.clickListener != null) {
            dialog.clickListener.onClick(dialog, 1);
        } else {
            dialog.dismiss();
        }
    }
}
