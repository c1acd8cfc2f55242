/*
 * Logs one slide event per gesture, when the user strip leaves the idle state and ErrorClassifier
 * reports the slide as reportable.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.support.v7.widget.RecyclerView;

import com.bytedance.article.common.error.ErrorClassifier;
import com.ss.android.common.event.EventLogger;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    final PgcUserPanel owner;

    ScrollStateListener(PgcUserPanel owner) {
        this.owner = owner;
    }

    /**
     * Holds the previous state, so idle to dragging is logged once, while dragging to settling is
     * not.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                && newState != RecyclerView.SCROLL_STATE_IDLE
                && ErrorClassifier.isSlideReportable(recyclerView, owner.adapter)) {
            EventLogger.onEvent(owner.context, "video", "feed_pgc_list_slide");
        }
        scrollState = newState;
    }
}
