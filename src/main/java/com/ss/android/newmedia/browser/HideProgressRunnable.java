package com.ss.android.newmedia.browser;

/**
 * Posted (debounced) by postProgressHide: ends the page's loading state and hides the progress
 * bar.
 */
class HideProgressRunnable implements Runnable {
    final BrowserFragment fragment;

    HideProgressRunnable(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onLoadComplete();
    }
}
