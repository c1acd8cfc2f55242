/*
 * Hides the danmu placeholder when run, passing true to hideDanmuPlaceholder.
 */
package com.ss.android.article.base.feature.feed.viewholder;

class ShowControlsRunnable implements Runnable {
    final FeedVideoCard holder;

    ShowControlsRunnable(FeedVideoCard holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.hideDanmuPlaceholder(true);
    }
}
