/*
 * Holds the two refresh callbacks. a starts a full reload only when no query is running: it sets
 * refreshing, hides the footer and calls refreshContent. b does nothing. Skipping while loading
 * keeps a second query from being started on top of a running one.
 */
package com.ss.android.article.base.feature.history;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.b_2;

class HistoryRefreshListener implements PullToRefreshBase.d {

    final VideoHistoryFragment fragment;

    HistoryRefreshListener(VideoHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2 refreshView) {
        if (!fragment.loading) {
            fragment.refreshing = true;
            fragment.footerHolder.hide();
            fragment.refreshContent();
        }
    }

    @Override
    public void b(b_2 refreshView) {

    }

}
