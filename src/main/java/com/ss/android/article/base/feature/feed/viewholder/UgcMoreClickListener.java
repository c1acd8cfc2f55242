package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

/**
 * The "more" button of the user's own video: opens the action dialog (delete, share, edit).
 */
class UgcMoreClickListener implements View.OnClickListener {

    final FeedItemViewHolder holder;

    UgcMoreClickListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.cellRef != null) {
            holder.showActionDialog();
        }
    }
}
