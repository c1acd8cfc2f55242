package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

/**
 * Forwards the click as an item event with an empty argument array.
 */
class ArticleViewEventListener implements View.OnClickListener {

    final ArticleViewHolder holder;

    ArticleViewEventListener(ArticleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.feedCallback.onItemEvent(holder.position, view, new Object[0]);
    }

}
