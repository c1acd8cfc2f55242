/*
 * A click listener that hands every click to the holder's handleUgcClick, without passing on the
 * clicked view.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

class ArticleViewHandleClickListener implements View.OnClickListener {

    final FeedItemViewHolder holder;

    ArticleViewHandleClickListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.handleUgcClick();
    }

}
