/*
 * Forwards a retry click to the feed callback as item action 0, with the bound position and the
 * clicked view.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    final FeedItemViewHolder holder;
    RetryClickListener(FeedItemViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        holder.feedCallback.onItemAction(holder.bindPosition, view, 0, null);
    }
}
