/*
 * Positive-button handler of the alert-style welcome dialog; it forwards the click to the
 * callback's onConfirm and does nothing when the callback is null.
 */
package com.ss.android.newmedia.activity;

import android.content.DialogInterface;

class AlertConfirmClickListener implements DialogInterface.OnClickListener {
    final AbstractSplashActivity activity;
    final AbstractSplashActivity.WelcomeCallback callback;

    AlertConfirmClickListener(AbstractSplashActivity activity, AbstractSplashActivity.WelcomeCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
