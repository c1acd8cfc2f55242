/*
 * Declares loading query, refresh-done and active-change callbacks for a feed.
 */
package com.ss.android.article.base.feature.feedlist;

public interface FeedLifecycle {
    boolean isLoading();

    void onRefreshDone();

    void onActiveChange(boolean active);
}
