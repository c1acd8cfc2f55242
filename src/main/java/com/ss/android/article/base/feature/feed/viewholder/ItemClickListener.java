package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback.PlayState;

/**
 * A tap on a feed cell: UGC cells in upload or review only show their state; any other cell is
 * marked read and opened through the list callback with the cover view for the transition.
 */
class ItemClickListener implements View.OnClickListener {

    final FeedItemViewHolder holder;

    ItemClickListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.cellRef == null || holder.article == null || holder.handleUgcClick()) {
            return;
        }
        FeedItemViewHolder.markRead(holder.context, holder.cellRef);
        holder.lastClickTime = System.currentTimeMillis();
        holder.feedCallback.onItemBind(holder.bindPosition, v,
                new PlayState(false, false, holder.getLeftPicInfo()));
    }
}
