package com.ss.android.common.ui.view;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * A TouchDelegate that sends touches inside an enlarged area (in the parent's coordinates) to a
 * small view, but only while that view is shown and enabled.
 */
public class ExpandTouchDelegate extends TouchDelegate {

    private final View delegateView;

    public ExpandTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
        this.delegateView = delegateView;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (!delegateView.isShown() || !delegateView.isEnabled()) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
