/*
 * Adapts a RecyclerView to DragTarget. The list itself is the view that gets translated, and an
 * edge counts as reached when the list can no longer scroll horizontally in that direction.
 */
package com.ss.android.article.base.ui.drag.target;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.article.base.ui.drag.DragTarget;

/**
 * A horizontal RecyclerView as the target of a DragHelper.
 */
public class RecyclerDragTarget implements DragTarget {

    private final RecyclerView recyclerView;

    public RecyclerDragTarget(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public boolean isAtStart() {
        // Direction -1 asks about scrolling left, 1 about scrolling right.
        return !recyclerView.canScrollHorizontally(-1);
    }

    @Override
    public boolean isAtEnd() {
        return !recyclerView.canScrollHorizontally(1);
    }
}
