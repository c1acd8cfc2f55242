/*
 * A runnable that starts a query task, sends the dislike log and keeps only a weak reference to
 * the task on the fragment, so the fragment does not keep the task alive. It also notifies app
 * data when the current category is __all__.
 */
package com.ss.android.article.base.feature.feed.activity;

import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;

import java.lang.ref.WeakReference;

class FeedPresenterLoader implements Runnable {

    final ArticleRecentFragment activity;
    final ArticleQueryTask presenter;

    FeedPresenterLoader(final ArticleRecentFragment activity,
                        final ArticleQueryTask presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The task starts before the dislike log is sent and the reference is stored.
        presenter.start();
        activity.sendDislikeLog();
        activity.queryTaskRef = new WeakReference<ArticleQueryTask>(presenter);
        if ("__all__".equals(activity.category)) {
            activity.appData.onMainFeedRefreshed();
        }
    }

}
