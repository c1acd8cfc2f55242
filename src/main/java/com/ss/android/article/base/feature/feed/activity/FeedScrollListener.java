/*
 * Passes the list's scroll state, and on each scroll the first visible position, the number of
 * visible rows and the item count, on to the list fragment.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Tells the list fragment the scroll state and which rows are visible.
 */
class FeedScrollListener extends RecyclerView.OnScrollListener {

    final BaseArticleListFragment fragment;

    FeedScrollListener(BaseArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        fragment.setScrollState(newState);
    }

    /**
     * Only a LinearLayoutManager or a subclass of it gives positions; with any other manager
     * onListScroll is never called.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            int first = llm.findFirstVisibleItemPosition();
            int last = llm.findLastVisibleItemPosition();
            // A negative first position means no row is visible, so the count is 0; otherwise
            // first 3 and last 7 give 5 rows.
            int visible = first < 0 ? 0 : last - first + 1;
            fragment.onListScroll(first, visible, lm.getItemCount());
        }
    }
}
