package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.article.base.app.AppGlobals;

/**
 * A failed fetch of the followed users: the manager stops loading and keeps what it had, so a
 * later refresh can try again.
 */
class FetchPgcFailTask implements Runnable {

    final SubscribedVideoPgcManager.FetchPgcTask task;

    FetchPgcFailTask(SubscribedVideoPgcManager.FetchPgcTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        SubscribedVideoPgcManager.getInstance(AppGlobals.getContext()).isLoading = false;
    }
}
