package com.ss.android.account.v2.view;

/**
 * Opens the login drawer shortly after the screen appears.
 */
class DelayedDrawerInit implements Runnable {
    final AccountLoginActivity activity;

    DelayedDrawerInit(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.drawer.animateOpen();
        }
    }
}
