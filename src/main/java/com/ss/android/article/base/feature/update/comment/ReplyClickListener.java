package com.ss.android.article.base.feature.update.comment;

import android.view.View;

import com.ss.android.article.base.feature.update.model.CommentInfo;

/**
 * A tap on a comment row, its text or its reply button: replies to the comment (or, for the
 * signed-in user's own comment, opens its menu) through the holder's listener.
 */
class ReplyClickListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final CommentInfo comment;

    ReplyClickListener(CommentViewHolder holder, CommentInfo comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onAvatarClick(v, comment);
        }
    }
}
