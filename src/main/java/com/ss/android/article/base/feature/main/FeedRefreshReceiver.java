package com.ss.android.article.base.feature.main;

import com.ss.android.common.bus.NotificationListener;

/**
 * Hears the feed-refresh event of the bus and refreshes the video list on screen.
 */
class FeedRefreshReceiver implements NotificationListener {

    final ArticleMainActivity activity;

    FeedRefreshReceiver(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object handleEvent(Object... params) {
        activity.onVideoNeedsRefresh();
        return null;
    }
}
