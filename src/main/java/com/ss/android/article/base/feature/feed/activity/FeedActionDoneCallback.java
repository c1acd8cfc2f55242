/*
 * Wraps an optional action callback: when an action is done, the wrapped callback runs first if
 * present, and then the owning list fragment handles a dislike with true and no extra data.
 */
package com.ss.android.article.base.feature.feed.activity;

import com.ss.android.article.base.feature.action.dislike.ActionHelper;

class FeedActionDoneCallback implements ActionHelper.ActionCallback {

    final BaseArticleListFragment activity;
    final ActionHelper.ActionCallback callback;

    FeedActionDoneCallback(BaseArticleListFragment activity, ActionHelper.ActionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAction() {
        if (callback != null) {
            callback.onAction();
        }
        activity.handleDislike(true, null);
    }

}
