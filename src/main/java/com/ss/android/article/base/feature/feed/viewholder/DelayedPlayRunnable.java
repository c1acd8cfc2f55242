/*
 * Runs a play that was scheduled earlier for a feed video card. It rebinds the card to its cell,
 * keeps the danmu placeholder only if it was showing and the danmaku service supports the article,
 * hides the avatar, and 100 ms later hands off to AutoPlayRunnable to start playback.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feedlist.DanmakuManager;

class DelayedPlayRunnable implements Runnable {
    final FeedVideoCard holder;
    final CellRef cellRef;

    DelayedPlayRunnable(FeedVideoCard holder, CellRef cellRef) {
        this.holder = holder;
        this.cellRef = cellRef;
    }

    @Override
    public void run() {
        // Cleared first so the card no longer counts as having a pending play while it is being
        // rebound.
        holder.playScheduled = false;
        // The placeholder's visibility is captured before setItem, so the state before the rebind
        // decides whether it is shown again.
        boolean shouldShowDanmu = UIUtils.isViewVisible(holder.danmuPlaceholder);
        // Rebinds using the holder's current position, not the position at scheduling time.
        holder.setItem(cellRef, holder.position, false);
        if (shouldShowDanmu) {
            DanmakuManager danmakuManager = ServiceManager.getService(DanmakuManager.class);
            if (danmakuManager.supportsArticle(holder.article)) {
                // 0 is View.VISIBLE; the placeholder is only shown again when it was visible
                // before and the article supports danmaku.
                UIUtils.setViewVisibility(holder.danmuPlaceholder, 0);
            }
        }
        // 8 is View.GONE.
        UIUtils.setViewVisibility(holder.pgcAvatar, 8);
        // The short delay gives the rebound card a chance to settle before playback starts on the
        // same view.
        holder.contentRoot.postDelayed(new AutoPlayRunnable(this), 100);
    }
}
