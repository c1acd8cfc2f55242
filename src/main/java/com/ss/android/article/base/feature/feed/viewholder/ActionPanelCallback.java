/*
 * Relays choices made in an action panel back to the feed for an ad holder: a dislike is reported
 * to the feed callback as action code 10 at the holder's position, while copy and follow changes
 * are ignored.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import com.ss.android.article.base.feature.action.VideoActionHelper;

class ActionPanelCallback implements VideoActionHelper.ActionCallback {
    final BaseAdViewHolder holder;

    ActionPanelCallback(BaseAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDislike() {
        // No view or extra data accompanies the action; the holder's current position is the only
        // link to the item.
        holder.feedCallback.onItemAction(holder.position, null, 10, null);
    }

    @Override
    public void onCopy() {

    }

    @Override
    public void onFollowChanged(boolean follow) {

    }
}
