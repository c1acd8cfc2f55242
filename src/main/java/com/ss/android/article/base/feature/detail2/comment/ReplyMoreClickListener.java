/*
 * Handles taps on the view-all-replies link by sending event 10 with the view and holder, only
 * when a listener is set and status is 1.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.view.View;

final class ReplyMoreClickListener implements View.OnClickListener {
    final CommentViewHolder holder;
    ReplyMoreClickListener(final CommentViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.holder.actionListener != null && this.holder.status == 1) {
            this.holder.actionListener.handleEvent(10, view, this.holder);
        }
    }
}
