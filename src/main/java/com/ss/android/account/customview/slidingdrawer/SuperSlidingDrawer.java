/*
 * Positions the panel by its Y translation, where 0 is fully open and the height minus
 * collapsedOffset is closed. animateOpen and animateClose run a 300 ms ValueAnimator from wherever
 * the panel stands and report each frame to the state listener; close jumps to the closed position
 * at once. The opened flag changes only when a slide finishes without being cancelled or when
 * close runs. Resizing and touch handling both read that flag.
 */
package com.ss.android.account.customview.slidingdrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A panel that slides up from the bottom of the screen: closed, only collapsedOffset pixels of
 * it show; open, all of it. Listeners hear the slide, the open and the close; a touch above the
 * open panel can close it.
 */
public class SuperSlidingDrawer extends FrameLayout {

    /**
     * Told when the drawer has closed.
     */
    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    /**
     * Told how the drawer moves: idle, opened, and each step of a slide (state 1 opening, 2
     * closing) with the open fraction.
     */
    public interface OnDrawerStateChangeListener {
        void onDrawerIdle();

        void onDrawerOpened();

        void onDrawerSlide(int newState, float percentOpened);
    }

    /**
     * Slide length in milliseconds, the unit ValueAnimator.setDuration takes.
     */
    private static final long DURATION = 300;

    /**
     * Visible height when closed; at the default 0 the closed translation equals the full height,
     * so nothing shows.
     */
    private int collapsedOffset;
    private boolean closedOnTouchOutside;
    /**
     * Stays at its old value for the whole of a slide, so a touch during an opening slide does not
     * close the panel.
     */
    private boolean opened;
    /**
     * The slide in progress, if any; each new slide or close cancels it first.
     */
    private ValueAnimator animator;
    private OnDrawerCloseListener closeListener;
    private OnDrawerStateChangeListener stateListener;

    public SuperSlidingDrawer(Context context) {
        this(context, null);
    }

    public SuperSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCollapsedOffset(int offset) {
        this.collapsedOffset = offset;
        // While open the translation stays 0, so a new offset only takes effect on the next close.
        if (!opened) {
            setTranslationY(closedTranslation());
        }
    }

    public void setClosedOnTouchOutside(boolean close) {
        this.closedOnTouchOutside = close;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnDrawerScrollListener(OnDrawerStateChangeListener listener) {
        this.stateListener = listener;
    }

    private float closedTranslation() {
        // For example, height 800 and offset 120 give 680; an offset larger than the height clamps
        // to 0 rather than pushing the panel below its resting place.
        return Math.max(0, getHeight() - collapsedOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height is only known once layout sizes the view; a running slide is left alone so
        // that this reset does not make it jump.
        if (animator == null || !animator.isRunning()) {
            setTranslationY(opened ? 0 : closedTranslation());
        }
    }

    public void animateOpen() {
        slideTo(true);
    }

    public void animateClose() {
        slideTo(false);
    }

    /**
     * Closes at once, without the slide.
     */
    public void close() {
        // Cancelling marks the old run as cancelled, so its end callback cannot overwrite the
        // state set just below.
        if (animator != null) {
            animator.cancel();
        }
        setTranslationY(closedTranslation());
        opened = false;
        if (stateListener != null) {
            stateListener.onDrawerIdle();
        }
        if (closeListener != null) {
            closeListener.onDrawerClosed();
        }
    }

    private void slideTo(final boolean open) {
        // Cancelling before reading the translation lets a reversed slide start from the exact
        // spot where the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        final float from = getTranslationY();
        final float to = open ? 0 : closedTranslation();
        // Sent unchanged with every onDrawerSlide call of this run, even if the panel is moving
        // the other way.
        final int state = open ? 1 : 2;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (Float) animation.getAnimatedValue();
                setTranslationY(y);
                float closed = closedTranslation();
                if (stateListener != null) {
                    // The open fraction is 1 - y / closed; for example, y 340 with closed 680
                    // gives 0.5. A closed position of 0 counts as fully open, which avoids
                    // dividing by zero.
                    stateListener.onDrawerSlide(state, closed <= 0 ? 1f : 1f - y / closed);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // One flag per run, because each slide adds a fresh listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel also calls onAnimationEnd, so without this check a
                // cancelled slide would still set opened and notify the listeners.
                if (cancelled) {
                    return;
                }
                // Set before the callbacks run, so a listener that reads the state sees the final
                // value.
                opened = open;
                if (stateListener != null) {
                    if (open) {
                        stateListener.onDrawerOpened();
                    }
                    stateListener.onDrawerIdle();
                }
                if (!open && closeListener != null) {
                    closeListener.onDrawerClosed();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch above the view's top counts, and only while open and
        // enabled; any other touch goes to FrameLayout.
        if (closedOnTouchOutside && opened && event.getAction() == MotionEvent.ACTION_UP
                && event.getY() < 0) {
            animateClose();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
