/*
 * Forwards a click to the feed callback as an item click for the position the holder is currently
 * bound to.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

class ArticleViewClickListener implements View.OnClickListener {

    final FeedItemViewHolder holder;

    ArticleViewClickListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.feedCallback.onItemClick(holder.bindPosition, view);
    }

}
