/*
 * Keeps comment digg and reply counts in step with COMMENT_DIGG_UPDATE events. It first updates
 * each matching CommentData held by the adapter. It then refreshes the digg label, selected state
 * and reply count of every attached view whose holder shows that comment.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.support.v7.widget.RecyclerView;

import com.ss.android.article.base.feature.detail.model.CommentData;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.bus.EventBus;
import com.ss.android.common.bus.NotificationListener;
import com.ss.android.newmedia.AppConstants;

class CommentEventListener implements NotificationListener {
    final CommentAdapter2 adapter;

    CommentEventListener(CommentAdapter2 adapter) {
        this.adapter = adapter;
    }

    // Applies digg and reply count updates to cached entries and to the visible holders.
    @Override
    public Object handleEvent(Object... args) {
        // Five arguments are expected: the event type, the comment id as a Long, the reply count,
        // the digg count and whether the user has digged.
        if (args == null || args.length < 5) {
            return null;
        }
        if (AppConstants.COMMENT_DIGG_UPDATE.equals((EventBus.EventType) args[0])) {
            long commentId = ((Long) args[1]).longValue();
            int commentCount = ((Integer) args[2]).intValue();
            int diggCount = ((Integer) args[3]).intValue();
            boolean userDigg = ((Boolean) args[4]).booleanValue();
            for (CommentData entry : this.adapter.items) {
                if (!(entry == null || entry.comment == null || entry.comment.mId != commentId)) {
                    // A negative count leaves that value unchanged, and the digg count and the
                    // user's digg flag change together.
                    if (diggCount >= 0) {
                        entry.comment.mDiggCount = diggCount;
                        entry.comment.mUserDigg = userDigg;
                    }
                    if (commentCount >= 0) {
                        entry.comment.mCommentCount = commentCount;
                    }
                }
            }
            // Only attached children are refreshed, and each view shows the values held by its
            // holder's own entry.
            RecyclerView listView = this.adapter.getActionContext();
            if (listView != null) {
                int count = listView.getChildCount();
                for (int i = 0; i < count; i++) {
                    Object holderObj = listView.getChildAt(i).getTag();
                    if (holderObj instanceof CommentViewHolder) {
                        CommentViewHolder holder = (CommentViewHolder) holderObj;
                        if (holder.data.comment.mId == commentId) {
                            holder.diggLayout.setText(ViewUtils.formatCount(holder.data.comment.mDiggCount));
                            holder.diggLayout.setSelected(holder.data.comment.mUserDigg);
                            holder.setCommentCount(holder.data.comment.mCommentCount);
                        }
                    }
                }
            }
        }
        return null;
    }
}
