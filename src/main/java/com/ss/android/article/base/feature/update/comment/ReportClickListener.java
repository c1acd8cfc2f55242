package com.ss.android.article.base.feature.update.comment;

import android.view.View;

import com.ss.android.article.base.feature.update.model.CommentInfo;

/**
 * The report label of a comment row: opens the report panel for the commenter and the comment.
 */
class ReportClickListener implements View.OnClickListener {
    final CommentViewHolder holder;
    final CommentInfo comment;

    ReportClickListener(CommentViewHolder holder, CommentInfo comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null && comment != null) {
            long userId = comment.user != null ? comment.user.mUserId : 0L;
            holder.listener.onTimeRange(userId, comment.id);
        }
    }
}
