/*
 * Holds a list, an adapter position and a bundle. When run, it scrolls only if the holder at that
 * position is auto-playable and its autoPlay accepts the bundle.
 */
package com.ss.android.article.base.feature.video;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ss.android.article.base.feature.feed.presenter.AutoPlayableHolder;

/**
 * Once a list has laid out a position, asks the holder there to start playing and scrolls it
 * into view.
 */
class AutoScrollNextTask implements Runnable {

    private final RecyclerView recyclerView;
    private final int position;
    private final Bundle bundle;

    AutoScrollNextTask(RecyclerView recyclerView, int position, Bundle bundle) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // Returns null when the position isn't laid out, and the instanceof check then skips
        // everything.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof AutoPlayableHolder && ((AutoPlayableHolder) holder).autoPlay(bundle)) {
            int top = holder.itemView.getTop();
            int bottom = holder.itemView.getBottom();
            // A top cut off above scrolls up by top; otherwise it scrolls down by the overflow.
            // For example, top -40 gives -40, bottom 900 in an 800-high list gives 100, and a
            // fully visible item gives 0.
            int dy = top < 0 ? top : Math.max(0, bottom - recyclerView.getHeight());
            recyclerView.smoothScrollBy(0, dy);
        }
    }
}
