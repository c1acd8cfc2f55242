/*
 * Opens the profile of one digging user. It logs click_digger on the owning UpdateDetailView, then
 * opens the profile with the user's id, name and avatar under the source label detdig.
 */
package com.ss.android.article.base.feature.update.digg;

import android.view.View;

import com.ss.android.article.base.feature.update.model.CommentUser;

class DiggerClickListener implements View.OnClickListener
{
    
    final UpdateDetailView.DiggUserHolder holder;
    /**
     * Fixed at construction, so each listener serves one user entry.
     */
    final CommentUser comment;
    
    DiggerClickListener(UpdateDetailView.DiggUserHolder diggUserHolder, CommentUser comment)
    {
        this.holder = diggUserHolder;
        this.comment = comment;
    }
    
    @Override
    public void onClick(View v)
    {
        holder.owner.logEvent("click_digger");
        holder.owner.appData.openProfile(
            holder.owner.activity,
            comment.userId,
            comment.userName,
            comment.avatarUrl,
            "detdig",
            true);               
    }
    
    
}
