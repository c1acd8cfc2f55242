package com.ss.android.common.app;

import com.ss.android.common.ui.view.DragLayout;

/**
 * An activity whose content sits in a DragLayout (a header the user can drag open or closed).
 */
public interface DragLayoutHost {
    /**
     * The drag layout, or null when the screen has none.
     */
    DragLayout getDragLayout();
}
