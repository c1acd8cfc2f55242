package com.ss.android.common.ui.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView lookups.
 */
public final class RecyclerViewHelper {

    private RecyclerViewHelper() {
    }

    /**
     * The holder of a direct child of the list, or null for anything else.
     */
    public static RecyclerView.ViewHolder getViewHolder(RecyclerView recyclerView, View child) {
        if (recyclerView == null || child == null || child.getParent() != recyclerView) {
            return null;
        }
        return recyclerView.getChildViewHolder(child);
    }
}
