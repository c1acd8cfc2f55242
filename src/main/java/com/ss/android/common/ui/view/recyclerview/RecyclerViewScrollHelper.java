/*
 * Animates an int from 0 to dy and, on each frame, scrolls the list vertically by the change since
 * the previous frame. Those steps add up to dy over the given duration.
 */
package com.ss.android.common.ui.view.recyclerview;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

/**
 * Scrolls a list by a distance over a fixed duration.
 */
public final class RecyclerViewScrollHelper {

    private RecyclerViewScrollHelper() {
    }

    public static void smoothScrollBy(final RecyclerView recyclerView, final int dy, long duration, Interpolator interpolator) {
        // A null list or a zero distance does nothing.
        if (recyclerView == null || dy == 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, dy);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int scrolled;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Frame values 0, 30 and 75 give scrolls of 0, 30 and 45. scrolled holds the
                // running total.
                recyclerView.scrollBy(0, value - scrolled);
                scrolled = value;
            }
        });
        animator.start();
    }
}
