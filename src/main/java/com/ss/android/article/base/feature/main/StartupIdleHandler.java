package com.ss.android.article.base.feature.main;

import android.os.MessageQueue;

import com.ss.android.article.base.utils.ColdBootTracker;

/**
 * Runs when the main thread first has nothing to do after the launch: the cold-boot measurement
 * ends there.
 */
class StartupIdleHandler implements MessageQueue.IdleHandler {

    final ArticleMainActivity activity;

    StartupIdleHandler(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        ColdBootTracker.end(10000);
        return false;
    }
}
