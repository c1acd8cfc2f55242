package com.ss.android.article.base.feature.update.model;

/**
 * What the reply/forward panel of an update posts: the update, the comment and user replied to,
 * the text to prefill, and whether it is a forward (1), a plain reply (0) or a digg (4).
 */
public class ReplyItem {

    public long id;
    public UpdateItem updateItem;
    public CommentUser replyUser;
    public CommentInfo comment;
    public long replyToId;
    public String replyText;
    public String forwardText;
    public int forwardType;
    public boolean replyToMedia;
    public boolean digged;
    public long commentId;
    public boolean replayComment;
    public boolean replayZzComment;

    public ReplyItem(int forwardType) {
        this.forwardType = forwardType;
    }

    public ReplyItem(long updateId, CommentUser replyUser, CommentInfo comment, String replyText, int forwardType) {
        this.id = updateId;
        this.updateItem = new UpdateItem(updateId);
        this.replyUser = replyUser;
        this.comment = comment;
        this.replyToId = comment != null ? comment.id : 0L;
        this.replyText = replyText;
        this.forwardType = forwardType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setReplayComment(boolean replayComment) {
        this.replayComment = replayComment;
    }

    public void setReplayZzComment(boolean replayZzComment) {
        this.replayZzComment = replayZzComment;
    }
}
