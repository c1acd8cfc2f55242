package com.ss.android.article.base.feature.feed.activity;

/**
 * Hides the refresh tip of a list when its display time is over.
 */
class HideTipTask implements Runnable {

    final BaseArticleListFragment fragment;

    HideTipTask(BaseArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideRefreshTip();
    }
}
