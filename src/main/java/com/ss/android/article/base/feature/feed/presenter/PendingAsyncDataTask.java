package com.ss.android.article.base.feature.feed.presenter;

/**
 * A fetch of the followed users that waited for the database; run once the database is ready.
 * The fetch is forced because the waiting fetch already set the loading flag.
 */
class PendingAsyncDataTask implements Runnable {

    final SubscribedVideoPgcManager manager;

    PendingAsyncDataTask(SubscribedVideoPgcManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.asyncData(true);
    }
}
