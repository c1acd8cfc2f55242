/*
 * Carries one comment action request and its result from the worker to a handler; the counts start
 * at -1 and stay at -1 when the response leaves them out.
 */
package com.ss.android.action.comment;

import com.ss.android.action.comment.model.CommentItem;

import java.lang.ref.WeakReference;

public class CommentActionData
{
    public final String action;
    public boolean ok;
    public final long commentId;
    /**
     * Weak, so holding this data does not keep the comment alive.
     */
    public final WeakReference<CommentItem> itemRef;
    
    public String actionExist;
    
    public int diggCount = -1;
    public int buryCount = -1;
    public int userDigg = -1;
    public int userBury = -1;
    
    public int errorCode;
    
    CommentActionData(String action, long commentId, WeakReference<CommentItem> ref) {
        this.action = action;
        this.commentId = commentId;
        this.itemRef = ref;
    }
    
}
