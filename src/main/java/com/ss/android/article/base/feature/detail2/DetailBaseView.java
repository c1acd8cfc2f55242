/*
 * Contract for a detail screen that exposes the group id, category and item type of its content
 * and can bind a player event.
 */
package com.ss.android.article.base.feature.detail2;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.action.comment.dialog.CommentDialog;
import com.ss.android.article.base.feature.video.PlayerEvent;

public interface DetailBaseView extends WeakHandler.CollectionListener, CommentDialog.CommentItemListener {
    long getGroupId();
    int getCategory();
    int getItemType();
    void bindVideo(PlayerEvent event);
}
