/*
 * Forwards a click to the feed callback as an item event at the holder's bound position, passing
 * an empty argument array rather than null.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

class ArticleViewEventListener implements View.OnClickListener {

    final FeedItemViewHolder holder;

    ArticleViewEventListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.feedCallback.onItemEvent(holder.bindPosition, view, new Object[0]);
    }

}
