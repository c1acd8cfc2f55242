/*
 * Turns drag offsets from the host activity's drag layout into keyboard visibility. A positive
 * offset hides the keyboard and zero or less shows it, and it acts only when that state flips.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

import com.ss.android.common.ui.view.DragLayout;

class DragStateListener implements DragLayout.OnDragListener {

    /**
     * Starts false, so a first zero offset triggers nothing and the first positive offset hides
     * the keyboard.
     */
    private boolean lastExpanded;

    final SearchFragmentBase host;

    DragStateListener(SearchFragmentBase host) {
        this.host = host;
    }

    @Override
    public void onDragStateChanged(View header, boolean show) {
        
    }

    @Override
    public void onDrag(View header, float slideOffset) {
        if (host.isViewCreated()) {
            boolean expanded = slideOffset > 0.0f;
            if (expanded != lastExpanded) {
                lastExpanded = expanded;
                if (lastExpanded) {
                    host.hideKeyboard();
                } else {
                    host.showKeyboard();
                }
            }
        }
    }
}
