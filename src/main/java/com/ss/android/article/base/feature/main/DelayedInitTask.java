package com.ss.android.article.base.feature.main;

import com.ss.android.common.app.WebViewUtils;

/**
 * Start-up work of the main screen that can wait a second: binds the video player to the screen
 * and warms up the WebView.
 */
class DelayedInitTask implements Runnable {

    final ArticleMainActivity activity;

    DelayedInitTask(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.ensureVideoController();
        WebViewUtils.warmUp();
    }
}
