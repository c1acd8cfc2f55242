package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * The input dialog's negative button: hands the click to the caller's listener, or closes the
 * dialog when there is none.
 */
class NegativeClickListener implements View.OnClickListener {
    final BaseInputDialog dialog;
    final DialogInterface.OnClickListener listener;

    NegativeClickListener(BaseInputDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        } else {
            dialog.dismiss();
        }
    }
}
