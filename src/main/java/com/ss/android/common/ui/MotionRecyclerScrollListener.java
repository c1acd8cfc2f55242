/*
 * Relays recycler scroll events to the view's MotionScroller. Every state change or scroll step
 * clears the scroller's known direction, so the next move decides the direction anew and may claim
 * the gesture again. A null scroller is skipped.
 */
package com.ss.android.common.ui;

import com.ss.android.common.ui.view.recyclerview.ScrollStateListener;

class MotionRecyclerScrollListener implements ScrollStateListener {
    final MotionRecyclerView recyclerView;

    MotionRecyclerScrollListener(MotionRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(int newState) {
        if (recyclerView.scroller != null) {
            recyclerView.scroller.toggleScrollDirection();
        }
    }

    @Override
    public void onScrolled(int delta) {
        if (recyclerView.scroller != null) {
            recyclerView.scroller.toggleScrollDirection();
        }
    }
}
