package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

/**
 * The "more" button of the follow header opens the same action panel as the cell's more button.
 */
class FollowMoreClickListener implements View.OnClickListener {

    final FeedItemViewHolder holder;

    FollowMoreClickListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.moreActionClickListener.onClick(v);
    }
}
