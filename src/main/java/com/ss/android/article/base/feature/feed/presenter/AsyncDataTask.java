/*
 * Runnable that makes the manager fetch its subscribed list, passing true so a fetch already
 * loading does not stop it.
 */
package com.ss.android.article.base.feature.feed.presenter;

class AsyncDataTask implements Runnable {
    final SubscribedVideoPgcManager manager;

    AsyncDataTask(SubscribedVideoPgcManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.asyncData(true);
    }
}
