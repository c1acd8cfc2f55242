/*
 * Handles a tap on an ad card by marking its cell as read first and then passing the click to the
 * holder's own item-click handling.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

class AdCardClickListener implements View.OnClickListener {
    final BaseAdViewHolder holder;

    AdCardClickListener(BaseAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Marking read comes before the click handler runs, so the read state is already set when
        // that handler proceeds.
        BaseAdViewHolder.markRead(holder.context, holder.cellRef);
        holder.onItemClick(v);
    }
}
