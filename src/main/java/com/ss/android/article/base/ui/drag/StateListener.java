package com.ss.android.article.base.ui.drag;

/**
 * Told the state of a DragHelper: 0 idle, 1 dragging at the start edge, 2 dragging at the end
 * edge, 3 springing back after release.
 */
public interface StateListener {
    void onStateChanged(DragHelper helper, int side, int state);
}
