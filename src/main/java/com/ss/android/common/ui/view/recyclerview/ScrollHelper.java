/*
 * Picks one of three ways to scroll. Layout managers that are not linear get a plain scroll. A
 * non-smooth scroll jumps with the offset. A smooth scroll uses a LinearSmoothScroller that aligns
 * the row's start with the list's start and then shifts it by the offset.
 */
package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * Brings a row to the top of a list, optionally animated, leaving offset pixels above it.
 */
public final class ScrollHelper {

    private ScrollHelper() {
    }

    public static void scrollToPosition(RecyclerView recyclerView, int position, boolean smooth, final int offset) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            // The offset is ignored on this path.
            recyclerView.scrollToPosition(position);
            return;
        }
        if (!smooth) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, offset);
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // With SNAP_TO_START, a row at 300 in a box starting at 0 gives -300. Adding an
                // offset of 20 makes it -280, so the row comes to rest 20px below the top.
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) + offset;
            }
        };
        scroller.setTargetPosition(position);
        lm.startSmoothScroll(scroller);
    }
}
