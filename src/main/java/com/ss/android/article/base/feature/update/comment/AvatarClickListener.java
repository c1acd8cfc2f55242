package com.ss.android.article.base.feature.update.comment;

import android.view.View;

import com.ss.android.article.base.feature.update.model.CommentInfo;

/**
 * The avatar of a comment row: opens the commenter's profile through the holder's listener.
 */
class AvatarClickListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final CommentInfo comment;

    AvatarClickListener(CommentViewHolder holder, CommentInfo comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onUserClick(comment);
        }
    }
}
