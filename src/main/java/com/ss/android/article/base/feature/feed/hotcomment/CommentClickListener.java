/*
 * Click handler shared by both comment lines of a HotCommentCardView. When the card has a comment
 * click listener, it logs a hot_comment_click event through EventLogger and AppLog, but only if
 * the observable is enabled. It then reports the id of the comment the user is currently looking
 * at.
 */
package com.ss.android.article.base.feature.feed.hotcomment;

import android.view.View;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.article.base.feature.feed.model.HotComment;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;

class CommentClickListener implements View.OnClickListener {
    final HotCommentCardView host;

    CommentClickListener(HotCommentCardView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing, and no event is logged either.
        if (host.commentClickListener != null) {
            if (host.observable != null && host.observable.enabled) {
                EventLogger.onEvent(host.getContext(), "hot_comment_click", host.categoryName,
                        host.item == null ? 0 : host.item.mGroupId, 0,
                        host.buildEventParams(true));
                AppLog.onEvent("hot_comment_click", host.buildEventParams(false));
            }
            if (!CollectionUtils.isEmpty(host.comments)) {
                /**点击时需要点击当前显示view所对应的索引，所以在host.index上减去1**/
                int size = host.comments.size();
                // The host index names the comment loaded into the lower, incoming line, so the
                // visible one is one step back. Adding size before the modulo keeps the result
                // non-negative: with 3 comments, index 0 gives (0+3-1)%3 = 2, and index 1 gives 0.
                int realIndex = (host.index + size - 1) % size;
                if (realIndex < host.comments.size()) {
                    HotComment comment = host.comments.get(realIndex);
                    host.commentClickListener.onCommentClick(comment.mCommentId);
                }
            }
        }
    }
}
