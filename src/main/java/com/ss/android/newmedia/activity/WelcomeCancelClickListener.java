/*
 * Cancel button of the full-screen welcome dialog. It dismisses the dialog first, then calls
 * onQuit if a callback exists. With privacy still unaccepted, the dismiss listener also finishes
 * the activity and exits the app.
 */
package com.ss.android.newmedia.activity;

import android.app.Dialog;
import android.view.View;

class WelcomeCancelClickListener implements View.OnClickListener {
    final AbstractSplashActivity activity;
    final Dialog dialog;
    final AbstractSplashActivity.WelcomeCallback callback;

    WelcomeCancelClickListener(AbstractSplashActivity activity, Dialog dialog,
            AbstractSplashActivity.WelcomeCallback callback) {
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onQuit();
        }
    }
}
