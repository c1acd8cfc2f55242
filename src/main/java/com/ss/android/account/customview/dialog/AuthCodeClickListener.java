/*
 * Handles taps on an AuthCodeInputDialog's send-code text: it asks the dialog's presenter to send
 * a code, passing true, then calls the optional send listener with which 0.
 */
package com.ss.android.account.customview.dialog;

import android.view.View;

class AuthCodeClickListener implements View.OnClickListener {
    final AuthCodeInputDialog dialog;

    AuthCodeClickListener(AuthCodeInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.presenter.sendCode(true);
        if (dialog.sendClickListener != null) {
            dialog.sendClickListener.onClick(dialog, 0);
        }
    }
}
