/*
 * Dismisses helper.progressDialog when it exists and is showing, and swallows any exception
 * dismiss throws.
 */
package com.ss.android.media.video.widget;

/**
 * Closes the helper's progress dialog if it is showing.
 */
class ProgressDialogDismissRunnable implements Runnable {
    final ProgressDialogHelper helper;

    ProgressDialogDismissRunnable(ProgressDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.progressDialog != null && helper.progressDialog.isShowing()) {
            try {
                helper.progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
