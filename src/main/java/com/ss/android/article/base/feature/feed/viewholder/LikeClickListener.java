/*
 * Toggles whether the feed item's entity is followed. It flips the article's flag, updates the
 * like view's selected state and text right away, sends the change through EntityLikeHelper and
 * logs list_like or list_unlike.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feed.presenter.EntityLikeHelper;
import com.ss.android.common.event.EventLogger;

class LikeClickListener implements View.OnClickListener
{

    final FeedItemViewHolder holder;
    LikeClickListener(FeedItemViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        // Zero becomes 1 and any other value becomes 0, so a stored 2 also turns into unfollowed.
        holder.article.mEntityFollowed = holder.article.mEntityFollowed == 0 ? 1 : 0;
        boolean isEntityFollowed = holder.article.mEntityFollowed > 0;
        holder.likeView.setSelected(isEntityFollowed);
        holder.likeView.setText(isEntityFollowed ? AppResources.StringRes.liked : AppResources.StringRes.like);
        EntityLikeHelper.sendEntityLike(holder.context, holder.article);
        EventLogger.onEvent(holder.context, "like", isEntityFollowed ? "list_like" : "list_unlike", holder.article.mGroupId, 0, holder.getEntityExtra());
    }
}
