/*
 * Passes a positive-button click to the caller's DialogInterface listener, with the dialog and
 * BUTTON_POSITIVE. With no listener the click is ignored and the dialog stays open, unlike the
 * negative button, which then dismisses.
 */
package com.ss.android.account.customview.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * The input dialog's positive button: hands the click to the caller's listener.
 */
class PositiveClickListener implements View.OnClickListener {
    final BaseInputDialog dialog;
    final DialogInterface.OnClickListener listener;

    PositiveClickListener(BaseInputDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
