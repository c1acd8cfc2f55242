package com.ss.android.article.base.feature.update.comment;

import android.view.View;

import com.ss.android.article.base.feature.update.model.CommentInfo;

/**
 * A long press on a comment's text: offers the comment menu (copy) through the holder's listener.
 */
class CommentLongClickListener implements View.OnLongClickListener {
    final CommentViewHolder holder;
    final CommentInfo comment;

    CommentLongClickListener(CommentViewHolder holder, CommentInfo comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.listener == null) {
            return false;
        }
        holder.listener.canDelete(comment);
        return true;
    }
}
