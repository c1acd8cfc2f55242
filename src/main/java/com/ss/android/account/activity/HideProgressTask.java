package com.ss.android.account.activity;

import android.view.View;

/**
 * Hides the web sign-in page's progress bar once loading is done.
 */
class HideProgressTask implements Runnable {
    final AuthActivity activity;

    HideProgressTask(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
