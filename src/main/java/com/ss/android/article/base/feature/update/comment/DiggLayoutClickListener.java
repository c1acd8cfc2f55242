package com.ss.android.article.base.feature.update.comment;

import android.view.View;

import com.ss.android.article.base.feature.update.model.CommentInfo;

/**
 * The digg button of a comment row: diggs the comment through the holder's listener.
 */
class DiggLayoutClickListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final CommentInfo comment;

    DiggLayoutClickListener(CommentViewHolder holder, CommentInfo comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onDiggClick(holder, comment);
        }
    }
}
