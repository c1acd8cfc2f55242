/*
 * Runs when the user accepts the delete dialog opened by UpdateItemMgr.confirmDeleteReply for one
 * reply. It logs a delete event labelled by reply type. It then drops the reply from the in-memory
 * update and starts an ActionTask for the reply id, which reports back through the manager's
 * handler.
 */
package com.ss.android.article.base.feature.update.comment;

import android.content.DialogInterface;

import com.ss.android.article.base.feature.update.model.CommentInfo;
import com.ss.android.article.base.feature.update.model.UpdateItem;

class DeleteReplyListener implements DialogInterface.OnClickListener {
    final UpdateItemMgr owner;
    final int replyType;
    final UpdateItem item;
    final CommentInfo reply;

    DeleteReplyListener(UpdateItemMgr owner, int replyType, UpdateItem item, CommentInfo reply) {
        this.owner = owner;
        this.replyType = replyType;
        this.item = item;
        this.reply = reply;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String type = "none";
        // Types 0, 1 and 3 have their own labels. Any other value, 2 included, is logged as
        // "none".
        switch (replyType) {
            case 0:
                type = "reply_update";
                break;
            case 1:
                type = "reply_profile";
                break;
            case 3:
                type = "reply_post";
                break;
            default:
                break;
        }
        owner.reportDelete(type);
        // The local removal comes before the remote request, so listeners see the reply gone
        // without waiting for the network.
        owner.removeReply(item, reply.id);
        new ActionTask(owner.mContext, owner.mHandler, reply.id, 6, true).execute();
    }
}
