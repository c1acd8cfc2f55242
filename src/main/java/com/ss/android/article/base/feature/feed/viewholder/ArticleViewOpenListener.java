/*
 * On click, unless the holder's pending flag is set, marks the cell read and records its key as
 * clicked. It then reports an item bind with click params carrying the holder's list-play state
 * and stamps the last click time. While the flag is set, clicks do nothing.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback;

class ArticleViewOpenListener implements View.OnClickListener {

    final FeedItemViewHolder holder;

    ArticleViewOpenListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (!holder.pendingFlag.get()) {
            FeedItemViewHolder.markRead(holder.context, holder.cellRef);
            holder.appData.recordClickedItem(holder.cellRef.cellKey);
            holder.feedCallback.onItemBind(holder.bindPosition, view,
                    new FeedAdapterCallback.ClickParams(false, false, holder.isListPlay));
            holder.appData.lastClickTime = System.currentTimeMillis();
        }
    }

}
