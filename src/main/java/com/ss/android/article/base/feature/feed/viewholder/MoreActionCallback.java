/*
 * Receives results from the feed-ad more panel opened by MoreClickListener. Only a dislike acts:
 * it reports item event 10 for the holder's position to the feed callback with null arguments.
 * Copy and follow changes are ignored.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import com.ss.android.article.base.feature.action.VideoActionHelper;

class MoreActionCallback implements VideoActionHelper.ActionCallback {

    final MoreClickListener moreClickListener;

    MoreActionCallback(MoreClickListener moreClickListener){
        this.moreClickListener = moreClickListener;
    }

    @Override
    public void onCopy() {

    }

    @Override
    public void onDislike() {
        this.moreClickListener.holder.feedCallback.onItemEvent(this.moreClickListener.holder.position, null,
                10, null);
    }

    @Override
    public void onFollowChanged(boolean follow) {

    }
}
