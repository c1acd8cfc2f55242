/*
 * Moves the hot comment arrow so it lines up with the comment icon's offset within the card's
 * content root.
 */
package com.ss.android.article.base.feature.feed.viewholder;

class IndicatorUpdater implements Runnable {
    final FeedVideoCard holder;

    IndicatorUpdater(FeedVideoCard holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Update the hot comment arrow indicator position.
        holder.hotCommentView.setIndicatorPosition(holder.commentIndicator.getIconOffsetFor(holder.contentRoot));
    }
}
