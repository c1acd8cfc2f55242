/*
 * Forwards a click to the feed callback as an item action for the holder's bound position, with
 * action code 0 and no extra data.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

class ArticleViewActionListener implements View.OnClickListener {

    final FeedItemViewHolder holder;

    ArticleViewActionListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.feedCallback.onItemAction(holder.bindPosition, view, 0, null);
    }

}
