package com.ss.android.article.base.feature.video;

import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * Scrolls a list smoothly to a position, taking about the given time, once the list has laid
 * that position out.
 */
class ScrollToPositionTask implements Runnable {

    private final RecyclerView recyclerView;
    private final int position;
    private final long duration;

    ScrollToPositionTask(RecyclerView recyclerView, int position, long duration) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void run() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        final int distanceGuess = Math.max(1, recyclerView.getHeight());
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                // Spread the configured duration over the whole distance.
                return (int) Math.max(1, duration * Math.min(dx, distanceGuess) / distanceGuess);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        lm.startSmoothScroll(scroller);
    }
}
