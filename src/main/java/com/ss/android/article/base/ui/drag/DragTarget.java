package com.ss.android.article.base.ui.drag;

import android.view.View;

/**
 * The scrolling view a DragHelper pulls past its edges.
 */
public interface DragTarget {
    View getView();

    /** True when the content cannot scroll further toward its start. */
    boolean isAtStart();

    /** True when the content cannot scroll further toward its end. */
    boolean isAtEnd();
}
