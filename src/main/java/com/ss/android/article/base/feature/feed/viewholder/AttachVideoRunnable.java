/*
 * A deferred task that attaches the danmaku overlay to a feed video card once its player is
 * actually playing that card's article.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.ViewGroup;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feedlist.DanmakuManager;

class AttachVideoRunnable implements Runnable {
    final FeedVideoCard holder;

    AttachVideoRunnable(FeedVideoCard holder) {
        this.holder = holder;
    }

    @Override
    public void run() {

        // The controller may be absent when the task finally runs, so both the video holder and
        // its controller are checked.
        IVideoController iv = this.holder.videoHolder != null ?
                this.holder.videoHolder.getController() : null;
        // Reference equality makes sure the player still shows this card's article; if the player
        // has moved on, nothing is attached and pendingTask is left as it was.
        if (iv != null && (iv.getArticle() == this.holder.article)) {
            // The overlay is added to the PGC info layout and fills it (both layout dimensions are
            // MATCH_PARENT); the returned flag records whether attaching succeeded.
            this.holder.overlayAttached = ServiceManager.getService(DanmakuManager.class).initForVideo(this.holder.videoHolder.getController(), this.holder.article,
                    this.holder.pgcInfoLayout, true, new ViewGroup.LayoutParams(-1, -1));

            // Cleared only after a successful match, marking the deferred work as done.
            this.holder.pendingTask = null;
        }
    }
}
