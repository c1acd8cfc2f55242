/*
 * Handles pull-to-refresh callbacks. Method a starts a refresh and, when the refresh view is in
 * the REFRESHING state inside a MainTabsHost, also refreshes the host's tabs. Method b does
 * nothing.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.support.v4.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.b_2;
import com.ss.android.article.base.feature.main.MainTabsHost;

class FeedPullToRefreshListener implements PullToRefreshBase.d {

    final ArticleRecentFragment activity;

    FeedPullToRefreshListener(ArticleRecentFragment activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2 refreshView) {
        // A positive reason was already set by another trigger, such as the last-read click with
        // 4. Only an unset reason is marked 5 and reported as a pull, so one refresh is never
        // reported twice.
        if (activity.pendingRefreshReason <= 0) {
            activity.pendingRefreshReason = 5;
            activity.reportCategoryRefresh("pull");
        }
        activity.startRefresh();
        if (refreshView != null && refreshView.getState() == PullToRefreshBase.State.REFRESHING) {
            final FragmentActivity aty = activity.getActivity();
            if (aty instanceof MainTabsHost) {
                ((MainTabsHost) aty).refreshTabs();
            }
        }
    }

    @Override
    public void b(b_2 refreshView) {
    }

}
