package com.ss.android.newmedia.browser;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * After the download dialog of a page is dismissed, closes a browser that was opened only to
 * start the download (finishOnDismiss set and no page in its history).
 */
class DownloadDialogDismissCallback implements DismissCallback {
    final BrowserFragment fragment;
    final Activity activity;

    DownloadDialogDismissCallback(BrowserFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.finishOnDismiss && !fragment.historyUpdated && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
