package com.ss.android.article.base.feature.update.activity.callback;

import com.ss.android.article.base.feature.update.model.CommentInfo;
import com.ss.android.article.base.feature.update.model.CommentUser;

/**
 * Taps inside an update's text: on a user name (source 1 digger, 2 replier) or on a comment to
 * reply to it.
 */
public interface FeedItemCallback {
    void onUserClick(CommentUser user, int source);

    void onReplyClick(long id, CommentUser user, CommentInfo comment);

    void onDismiss(long itemId);
}
