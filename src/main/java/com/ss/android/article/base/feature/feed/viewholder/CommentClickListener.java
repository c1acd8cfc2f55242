package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

import com.ss.android.article.base.feature.feedlist.FeedAdapterCallback.PlayState;

/**
 * A tap on a cell's comment text opens the item at its comments, as the comment-count buttons
 * do: the first flag asks for the comments, the second says there are none yet.
 */
class CommentClickListener implements View.OnClickListener {

    final FeedItemViewHolder holder;

    CommentClickListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.cellRef == null || holder.article == null) {
            return;
        }
        FeedItemViewHolder.markRead(holder.context, holder.cellRef);
        holder.feedCallback.onItemBind(holder.bindPosition, v,
                new PlayState(true, holder.article.mCommentCount == 0, holder.getLeftPicInfo()));
        holder.logEvent("list_enter_comment");
    }
}
