/*
 * A completion listener that updates the fragment's list state with false and false, whether the
 * operation completes or is canceled, so both outcomes end in the same state.
 */
package com.ss.android.article.base.feature.feed.activity;

import com.ss.android.common.ui.view.CompletionListener;

class FeedStateListener implements CompletionListener {

    final ArticleRecentFragment activity;

    FeedStateListener(ArticleRecentFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.updateListState(false, false);
    }

    @Override
    public void onCancel() {
        activity.updateListState(false, false);
    }

}
