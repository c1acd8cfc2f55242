package com.ss.android.common.util;

import android.support.v7.widget.RecyclerView;

/**
 * Recycling setup for lists that show many items of one kind.
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * Lets the list keep up to maxRecycledViews detached item views of the default view type, so
     * fast scrolling reuses views instead of inflating new ones.
     */
    public static void configure(RecyclerView recyclerView, int maxRecycledViews) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, maxRecycledViews);
    }
}
