/*
 * Callback that onResume passes to showWelcomeDialog. Confirm persists acceptance before starting
 * permissions, so handleWelcomeFlow later sees privacyAccepted true. Quit finishes the activity.
 */
package com.ss.android.newmedia.activity;

class WelcomeDialogCallback implements AbstractSplashActivity.WelcomeCallback {
    final AbstractSplashActivity activity;

    WelcomeDialogCallback(AbstractSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.markPrivacyAccepted();
        activity.checkPermissions();
    }

    @Override
    public void onQuit() {
        activity.finish();
    }
}
