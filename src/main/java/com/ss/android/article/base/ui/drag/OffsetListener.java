package com.ss.android.article.base.ui.drag;

/**
 * Told the offset (px) a DragHelper pulled its view by; side 1 is the start edge, 2 the end edge.
 */
public interface OffsetListener {
    void onOffsetChanged(DragHelper helper, int side, float offset);
}
