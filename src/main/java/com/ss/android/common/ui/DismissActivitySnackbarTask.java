/*
 * Runnable that replays SnackbarHelper.dismissForActivity for one activity, so callers off the
 * main thread can hand the work to the main handler.
 */
package com.ss.android.common.ui;

import android.app.Activity;

final class DismissActivitySnackbarTask implements Runnable {
    final Activity activity;

    DismissActivitySnackbarTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SnackbarHelper.dismissForActivity(this.activity);
    }
}
