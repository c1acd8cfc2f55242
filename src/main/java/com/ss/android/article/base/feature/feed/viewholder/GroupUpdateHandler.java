/*
 * Bus listener that patches a FeedItemViewHolder's article when a stats update arrives for the
 * same group. It expects params[1] to be a Long group id and params[2] an ItemStatsPatch. It
 * returns null every time.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import com.ss.android.common.bus.NotificationListener;
import com.ss.android.model.Item.ItemStatsPatch;

class GroupUpdateHandler implements NotificationListener {
    final FeedItemViewHolder holder;

    GroupUpdateHandler(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object handleEvent(Object params[]) {
        long groupId = ((Long) params[1]).longValue();
        ItemStatsPatch article = (ItemStatsPatch) params[2];
        // Updates only when the holder has an article with a matching mGroupId. The patch is
        // applied to that article, and then the digg, bury and comment-count views are refreshed
        // from it.
        if (holder.article != null && holder.article.mGroupId == groupId) {
            article.applyTo(holder.article);
            holder.refreshDiggBury(holder.diggLayout, holder.buryLayout, holder.commentCountView);
        }
        return null;
    }
}
