package com.ss.android.article.base.feature.feed.activity;

import com.ss.android.common.bus.NotificationListener;

/**
 * Listens for app notifications (read marks, likes, deletes changed elsewhere) and redraws the
 * visible cells of the list so they show the new state.
 */
class FeedEventListener implements NotificationListener {

    final BaseArticleListFragment fragment;

    FeedEventListener(BaseArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object handleEvent(Object... params) {
        if (fragment.isViewCreated()) {
            fragment.refreshFeedAdapter();
        }
        return null;
    }
}
