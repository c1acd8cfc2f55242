/*
 * OK button of the full-screen welcome dialog. It dismisses the dialog, then calls onConfirm if a
 * callback exists. With WelcomeDialogCallback, that marks privacy accepted and starts the
 * permission step.
 */
package com.ss.android.newmedia.activity;

import android.app.Dialog;
import android.view.View;

class WelcomeOkClickListener implements View.OnClickListener {
    final AbstractSplashActivity activity;
    final Dialog dialog;
    final AbstractSplashActivity.WelcomeCallback callback;

    WelcomeOkClickListener(AbstractSplashActivity activity, Dialog dialog,
            AbstractSplashActivity.WelcomeCallback callback) {
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
