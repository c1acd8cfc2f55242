package com.ss.android.article.base.feature.message;

/**
 * Redraws one row of the comment list after a click, so its background changes to "read".
 */
class CommentItemChangedRunnable implements Runnable {
    final MessageCommentAdapter owner;
    final int position;

    CommentItemChangedRunnable(MessageCommentAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.dataSource.notifyItemChanged(position);
    }
}
