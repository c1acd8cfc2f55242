/*
 * A runnable that, when run, updates the fragment's list state with the arguments true and false.
 */
package com.ss.android.article.base.feature.feed.activity;

class FeedDelayedRefreshRunnable implements Runnable {

    final ArticleRecentFragment activity;

    FeedDelayedRefreshRunnable(ArticleRecentFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateListState(true, false);
    }

}
