/*
 * On click, refreshes the list, stores refresh reason 4, scrolls to the top and reports a
 * refresh_last_read event. Because FeedPullToRefreshListener only reports a pull while the reason
 * is at most 0, it adds no pull report of its own.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

class FeedLastReadClickListener implements View.OnClickListener {

    final ArticleRecentFragment activity;

    FeedLastReadClickListener(ArticleRecentFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.refreshList(-1, true);
        activity.pendingRefreshReason = 4;
        activity.recyclerView.scrollToPosition(0);
        activity.pullRefreshView.h();
        activity.reportCategoryRefresh("refresh_last_read");
    }

}
