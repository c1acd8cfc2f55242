/*
 * Lets a vertical drag slide the first child, the header, between shown (top margin 0) and hidden
 * (top margin minus its height). onInterceptTouchEvent takes a gesture only once it passes the
 * touch slop in the direction that would change the header's state. onTouchEvent then moves the
 * margin by each step's delta, and on release settle animates to the nearer end. setHeaderOffset
 * is the one place the margin changes, so drag steps and animation frames are both clamped there
 * and reported through onDrag; settle alone flips headerShown.
 */
package com.ss.android.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical layout whose first child is a header that the user can drag closed (up) or open
 * (down) with a vertical drag on the layout. The header slides by a top margin; on release it
 * snaps to the nearer end. Listeners hear each step (0 = closed .. 1 = open) and each change of
 * the open state.
 */
public class DragLayout extends LinearLayout {

    /**
     * Told about header drags.
     */
    public interface OnDragListener {
        /**
         * Called once for each change of headerShown, from settle as its animation starts, so show
         * is the target state rather than one already reached.
         */
        void onDragStateChanged(View header, boolean show);

        /**
         * slideOffset runs from 0 (hidden) to 1 (shown); for example, a 200px header at margin -50
         * gives 0.75.
         */
        void onDrag(View header, float slideOffset);
    }

    private final List<OnDragListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean headerShown = true;
    private ValueAnimator settleAnimator;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDragListener(OnDragListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private View header() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View header = header();
        // With no header, or one not measured yet, there is nothing to slide, so touches stay with
        // the children.
        if (header == null || header.getHeight() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only a drag that would change the state is taken: upward while shown, downward
                // while hidden; other moves stay with the children.
                if (Math.abs(dy) > touchSlop && ((dy < 0 && headerShown) || (dy > 0 && !headerShown))) {
                    dragging = true;
                    // Resetting lastY here keeps the slop distance already travelled from being
                    // applied as one jump on the first handled move.
                    lastY = ev.getY();
                    if (settleAnimator != null) {
                        settleAnimator.cancel();
                    }
                }
                break;
            default:
                break;
        }
        // Once this returns true, the framework cancels the gesture in the child and sends the
        // rest of it to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View header = header();
        if (header == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // A DOWN reaches here only when no child took it; returning true keeps the gesture,
            // and its moves then skip the slop and direction test.
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                setHeaderOffset(getHeaderOffset(header) + Math.round(dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Snaps to the nearer end: with a 200px header, margin -80 gives 80 < 100 and
                // shows it, while margin -120 hides it.
                settle(-getHeaderOffset(header) < header.getHeight() / 2);
                return true;
            default:
                return true;
        }
    }

    private int getHeaderOffset(View header) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        return lp.topMargin;
    }

    private void setHeaderOffset(int offset) {
        View header = header();
        int height = header.getHeight();
        // Clamps to [-height, 0], so the header never moves below its laid-out place or further up
        // than its own height.
        int clamped = Math.max(-height, Math.min(0, offset));
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        if (lp.topMargin != clamped) {
            lp.topMargin = clamped;
            header.setLayoutParams(lp);
            float slide = height > 0 ? 1f + clamped / (float) height : 1f;
            // Iterates over a copy so a listener may add listeners from its callback without a
            // ConcurrentModificationException.
            for (OnDragListener l : new ArrayList<>(listeners)) {
                l.onDrag(header, slide);
            }
        }
    }

    /**
     * Animates the header fully open or closed.
     */
    private void settle(final boolean show) {
        final View header = header();
        if (header == null) {
            return;
        }
        // Cancelling first keeps two animators from writing the margin at once.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(getHeaderOffset(header), show ? 0 : -header.getHeight());
        settleAnimator = animator;
        animator.setDuration(200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
        if (show != headerShown) {
            headerShown = show;
            for (OnDragListener l : new ArrayList<>(listeners)) {
                l.onDragStateChanged(header, show);
            }
        }
    }
}
