package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

/**
 * The delete button of a cell in an editable list (history, favorites): the list removes the
 * item in its item-event handler.
 */
class DeleteClickListener implements View.OnClickListener {

    final FeedItemViewHolder holder;

    DeleteClickListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.cellRef != null) {
            holder.feedCallback.onItemEvent(holder.bindPosition, v, holder.cellRef);
        }
    }
}
