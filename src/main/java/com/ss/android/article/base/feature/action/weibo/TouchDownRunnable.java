package com.ss.android.article.base.feature.action.weibo;

/**
 * A touch on the transparent share screen while the share is pending means the user gave up:
 * the screen closes (its onDestroy logs the share as failed).
 */
class TouchDownRunnable implements Runnable {

    final WeiboShareActivity activity;

    TouchDownRunnable(WeiboShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
