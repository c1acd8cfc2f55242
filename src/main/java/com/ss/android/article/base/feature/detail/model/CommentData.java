package com.ss.android.article.base.feature.detail.model;

import com.ss.android.action.comment.model.CommentItem;

/**
 * One row of the detail comment list: its row type (1 is a comment, whose impressions are
 * recorded) and the comment it shows.
 */
public class CommentData {

    public static final int TYPE_COMMENT = 1;

    public int type;
    public CommentItem comment;

    public CommentData(int type, CommentItem comment) {
        this.type = type;
        this.comment = comment;
    }

    public CommentData(CommentItem comment) {
        this(TYPE_COMMENT, comment);
    }
}
