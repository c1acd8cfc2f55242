/*
 * Callbacks for acting on a CommentItem: replying to it, or opening its detail view.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.action.comment.model.CommentItem;

public abstract interface CommentActionListener
{
  public abstract void onReplyComment(CommentItem commentItem);

  public abstract void onShowCommentDetail(CommentItem commentItem);
}
