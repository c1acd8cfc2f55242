/*
 * Listener for each scroll animation of a HotCommentCardView. At the start it loads the comment at
 * the host's index into the lower, incoming line. At the end it hands control back to the host,
 * which advances the index, swaps the lines and schedules the next switch.
 */
package com.ss.android.article.base.feature.feed.hotcomment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.article.base.feature.feed.model.HotComment;

class HotCommentAnimatorListener extends AnimatorListenerAdapter {
    final HotCommentCardView host;

    HotCommentAnimatorListener(HotCommentCardView host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // The bounds check skips the text update if the list was emptied or shortened after the
        // index was set.
        if (!CollectionUtils.isEmpty(host.comments) && host.index < host.comments.size()) {
            HotComment comment = host.comments.get(host.index);
            host.setCommentText(host.secondaryView, comment);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        host.showNextComment();
    }
}
