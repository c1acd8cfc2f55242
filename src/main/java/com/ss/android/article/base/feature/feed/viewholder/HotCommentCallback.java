/*
 * Turns a tap on a hot comment into the same flow as opening the card: mark it read, report the
 * category click, then scroll to the card and play with the comment's group id.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import com.ss.android.article.base.feature.feed.hotcomment.HotCommentContainer;
import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;

/**
 * Hot comment view container click callback.
 *
 */
class HotCommentCallback implements HotCommentContainer.OnCommentClickListener {
    final FeedVideoCard holder;

    HotCommentCallback(FeedVideoCard holder) {
        this.holder = holder;
    }

    @Override
    public void onCommentClick(long groupId) {
        FeedItemViewHolder.markRead(holder.context, holder.item);
        holder.dataManager.onCategoryItemClick(holder.item.category);
        // The comment view is the anchor to scroll to, and the player bounds are computed at tap
        // time.
        holder.scrollAndPlay(holder.hotCommentView, new FeedAdapterCallback.PlayState(groupId, false, holder.buildPlayerBounds()));
    }
}
