/*
 * Action-dialog callback for a FeedItemViewHolder that reacts only to dislike. It forwards the
 * holder's bound position to the feed callback's onItemAction with action code 10, while copy and
 * follow changes do nothing.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import com.ss.android.article.base.feature.action.VideoActionHelper;

class ActionPanelCallback2 implements VideoActionHelper.ActionCallback {
    final FeedItemViewHolder holder;

    ActionPanelCallback2(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCopy() {
    }

    @Override
    public void onDislike() {
        holder.feedCallback.onItemAction(holder.bindPosition, null, 10, null);
    }

    @Override
    public void onFollowChanged(boolean unfollowed) {
    }
}
