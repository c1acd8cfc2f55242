/*
 * Handles a tap on the comment box of an update detail view. When the view is active and the
 * logged-in user has no block relation with the update's author, it logs a comment_box event and
 * opens the action dialog's reply panel with the update's reply data.
 */
package com.ss.android.article.base.feature.update.digg;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.update.model.ReplyItem;

class CommentBoxClickListener implements View.OnClickListener
{
    
    final UpdateDetailView host;
    
    CommentBoxClickListener(UpdateDetailView owner)
    {
        this.host = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        if (!host.isActive()) {
            return;
        }
        
        // a block relation with the author prevents commenting
        if (host.accountManager != null && host.accountManager.isLogin() && host.updateItem != null
                && host.updateItem.user != null && host.updateItem.user.hasBlockRelation()) {
            // The toast is chosen by direction, and blocking is checked before blocked. If
            // hasBlockRelation is true but neither flag is set, the resource id passed is 0.
            UIUtils.displayToast(host.activity, 0, host.updateItem.user.isBlocking() ? AppResources.StringRes.user_toast_has_blocking
                    : (host.updateItem.user.isBlocked() ? AppResources.StringRes.user_toast_has_blocked
                            : 0));
            return;
        }
        
        ReplyItem updateActionData = host.getUpdateActionData();
        
        host.logEvent("comment_box");
        if (host.actionDialog != null) {
            host.actionDialog.showReplyPanel(updateActionData, true);
        }
    }
    
}
