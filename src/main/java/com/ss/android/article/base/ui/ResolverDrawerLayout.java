/*
 * Treats the last child as the sheet and moves it by translationY while the finger drags down.
 * onInterceptTouchEvent() takes over a gesture only once it moves down past the touch slop from a
 * press on the sheet, so children still get taps and other scrolls; onTouchEvent() then follows
 * the finger and on release either dismisses or animates the sheet back. downY and dragging hold
 * the current gesture for both handlers.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The root of a bottom sheet dialog: its content can be dragged down, and a drag past a third of
 * the content's height, or a tap outside the content, dismisses it (the listener closes the
 * dialog).
 */
public class ResolverDrawerLayout extends FrameLayout {

    /** Told when the user dismissed the sheet. */
    public interface OnDismissedListener {
        void onDismissed();
    }

    private final int touchSlop;
    private OnDismissedListener dismissedListener;
    private float downY;
    private boolean dragging;

    public ResolverDrawerLayout(Context context) {
        this(context, null);
    }

    public ResolverDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDismissedListener(OnDismissedListener listener) {
        this.dismissedListener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private boolean isInContent(float y) {
        View content = content();
        // Only the sheet's current top, drag offset included, is checked; any point below it
        // counts as on the sheet.
        return content != null && y >= content.getTop() + content.getTranslationY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && event.getY() - downY > touchSlop && isInContent(downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Claiming the press is what lets a tap outside the sheet reach the release
                // branch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null && (dragging || event.getY() - downY > touchSlop)) {
                    dragging = true;
                    // Clamped at zero, so dragging up never lifts the sheet above its resting
                    // place.
                    content.setTranslationY(Math.max(0, event.getY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content == null) {
                    return true;
                }
                if (dragging) {
                    dragging = false;
                    // More than a third of the height dismisses, e.g. past 200px for a 600px
                    // sheet; otherwise it slides back in 150 ms.
                    if (content.getTranslationY() > content.getHeight() / 3f) {
                        dispatchDismissed();
                    } else {
                        content.animate().translationY(0).setDuration(150).start();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !isInContent(downY)) {
                    dispatchDismissed();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void dispatchDismissed() {
        if (dismissedListener != null) {
            dismissedListener.onDismissed();
        }
    }
}
