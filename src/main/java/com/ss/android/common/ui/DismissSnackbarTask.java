/*
 * Runnable that SnackbarHelper.show posts with a delay. It dismisses the most recently shown
 * snackbar if the weak reference still holds it and it is showing or queued, then clears that
 * reference.
 */
package com.ss.android.common.ui;

import android.support.design.widget.Snackbar;

final class DismissSnackbarTask implements Runnable {
    DismissSnackbarTask() {
    }

    @Override
    public void run() {
        if (SnackbarHelper.lastSnackbar != null) {
            Snackbar snackbar = SnackbarHelper.lastSnackbar.get();
            if (snackbar != null) {
                if (snackbar.isShownOrQueued()) {
                    snackbar.dismiss();
                }
                SnackbarHelper.lastSnackbar.clear();
            }
        }
    }
}
