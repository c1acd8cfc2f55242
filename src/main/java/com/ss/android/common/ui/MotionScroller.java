/*
 * Tracks a vertical drag from raw touch events, lets a ScrollCallback claim it, and animates the
 * callback's offset between its minimum and maximum with an OverScroller. onTouchEvent claims a
 * gesture by storing its down time once the callback agrees a child can scroll in the detected
 * direction. Later moves of that gesture feed the velocity tracker until the callback refuses a
 * step, and the end of the gesture calls fling. computeScroll must run on each frame to push the
 * animated offset to the callback. A TouchInterceptor can be sent synthetic DOWN and CANCEL events
 * so another handler can take over at an edge.
 */
package com.ss.android.common.ui;

import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

public final class MotionScroller {

    /**
     * Direction codes: -1 means not yet known, and 0 (set by toggleScrollDirection) means known
     * before but to be decided again. 1 and 2 come from the sign of the finger's movement.
     */
    private static final int TOUCH_DIRECTION_IGNORE = -1;
    private static final int TOUCH_DIRECTION_DOWN = 1;
    private static final int TOUCH_DIRECTION_UP = 2;

    private View view;
    private int touchSlop;
    private ScrollCallback callback;

    OverScroller scroller;
    VelocityTracker velocityTracker;

    private TouchInterceptor interceptor;
    private int interceptFlags;
    /**
     * Local y where a synthetic DOWN was sent to the interceptor; Integer.MIN_VALUE means no such
     * forwarded gesture is open.
     */
    private int interceptY;

    /**
     * Last raw y seen, or Integer.MIN_VALUE before the first move of a gesture.
     */
    private int lastY;
    private int scrollDirection;
    private float downY;
    /**
     * Down time of the gesture this object has claimed; -1 means none, which isSameGesture relies
     * on by requiring a positive value.
     */
    private long downTime;

    public void setInterceptFlags(int flags) {
        this.interceptFlags = flags;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (callback == null) {
            return false;
        }
        boolean consumed = true;
        int action = MotionEventCompat.getActionMasked(ev);
        // Created on first use and reused for later gestures.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        switch (action) {
            // DOWN records the start point and then falls through into the reset below. The action
            // check keeps it from flinging, and it returns false.
            case MotionEvent.ACTION_DOWN: {
                downY = ev.getRawY();
                velocityTracker.clear();
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default: {
                // For an UP, CANCEL or pointer change that ends a claimed gesture, velocity in
                // pixels per second is measured and passed to fling, which snaps the offset to an
                // edge.
                if (action != MotionEvent.ACTION_DOWN && isSameGesture(ev)) {
                    velocityTracker.computeCurrentVelocity(1000);
                    fling(velocityTracker.getYVelocity());
                    velocityTracker.clear();
                }
                lastY = Integer.MIN_VALUE;
                scrollDirection = TOUCH_DIRECTION_IGNORE;
                downTime = -1L;
                // Only an UP that arrives while a forwarded gesture is open is consumed, after the
                // interceptor gets a CANCEL closing the DOWN it was sent earlier. The action is
                // restored so later handlers see the real event.
                if (action != MotionEvent.ACTION_UP ||
                        interceptY == Integer.MIN_VALUE || interceptor == null)  {
                    interceptY = Integer.MIN_VALUE;
                    consumed = false;
                    break;
                }
                ev.setAction(MotionEvent.ACTION_CANCEL);
                interceptor.onInterceptTouchEvent(ev);
                ev.setAction(action);
                interceptY = Integer.MIN_VALUE;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once the finger moves more than touchSlop from the point of the synthetic DOWN,
                // the forwarded gesture is no longer tracked here.
                if (interceptY != Integer.MIN_VALUE && Math.abs(ev.getY() - interceptY) > touchSlop) {
                    interceptY = Integer.MIN_VALUE;
                }
                float y = ev.getRawY();
                if (isSameGesture(ev)) {
                    if (lastY != Integer.MIN_VALUE) {
                        float rawX = ev.getX();
                        float origY = ev.getY();
                        // The tracker gets the raw screen y so velocity does not depend on where
                        // the view sits. The local y is then put back for other consumers of the
                        // event.
                        ev.setLocation(rawX, y);
                        velocityTracker.addMovement(ev);
                        ev.setLocation(rawX, origY);
                        int dy = (int) y - lastY;
                        // When the callback refuses this step, the gesture is released: clearing
                        // downTime sends later moves to the detection branch below.
                        if (!callback.canScrollTo(dy)) {
                            toggleScrollDirection();
                            downTime = -1L;
                            if (interceptor != null && interceptFlags != 0) {
                                boolean interceptHeader = false;
                                // The header flag fires at the maximum offset and the footer flag
                                // at the minimum. Either one sends a synthetic DOWN to the
                                // interceptor and records its y.
                                if ((interceptFlags & TouchInterceptor.FLAG_INTERCEPT_HEADER) == TouchInterceptor.FLAG_INTERCEPT_HEADER) {
                                    interceptHeader = callback.getMaxOffset() == callback.getCurrentOffset();
                                }
                                if (!interceptHeader && (interceptFlags & TouchInterceptor.FLAG_INTERCEPT_FOOTER) == TouchInterceptor.FLAG_INTERCEPT_FOOTER) {
                                    interceptHeader = callback.getMinOffset() == callback.getCurrentOffset();
                                }
                                if (interceptHeader) {
                                    ev.setAction(MotionEvent.ACTION_DOWN);
                                    interceptor.onInterceptTouchEvent(ev);
                                    ev.setAction(action);
                                    interceptY = (int) origY;
                                }
                            }
                        }
                    }
                    lastY = (int) y;
                } else {
                    // For an unclaimed gesture, decide a direction. From an unset direction the
                    // total travel must reach touchSlop: with slop 8, a down at 500 and a move to
                    // 510 give +10, so direction 2. From a known or cleared direction, any change
                    // since the last move decides it.
                    int newScrollDirection = scrollDirection;
                    if (newScrollDirection == TOUCH_DIRECTION_IGNORE) {
                        float dy = y - downY;
                        if (Math.abs(dy) >= touchSlop) {
                            newScrollDirection = dy > 0 ? TOUCH_DIRECTION_UP : TOUCH_DIRECTION_DOWN;
                        }
                    } else if (lastY != Integer.MIN_VALUE && y != lastY) {
                        newScrollDirection = (y - lastY) > 0 ? TOUCH_DIRECTION_UP : TOUCH_DIRECTION_DOWN;
                    }
                    lastY = (int) y;
                    // The callback is asked only when the direction changes, so a cleared 0 or a
                    // new sign triggers a fresh check. A yes claims the gesture, cancels the
                    // interceptor's view of it and stops any running animation.
                    if (newScrollDirection > 0 && newScrollDirection != scrollDirection) {
                        scrollDirection = newScrollDirection;
                        if (callback.canScrollChildTo(view, newScrollDirection)) {
                            downTime = ev.getDownTime();
                            if (interceptor != null) {
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                                interceptor.onInterceptTouchEvent(ev);
                                ev.setAction(action);
                            }
                            scroller.abortAnimation();
                            break;
                        }
                    }
                    // Moves that do not claim the gesture are left to other handlers.
                    consumed = false;
                }
                break;
            }
        }
        return consumed;
    }

    private boolean isSameGesture(MotionEvent ev) {
        return downTime > 0L && downTime == ev.getDownTime();
    }

    // Clears a known direction so the next move decides it again; an unset direction stays unset.
    public void toggleScrollDirection() {
        scrollDirection = scrollDirection != TOUCH_DIRECTION_IGNORE ? 0 : TOUCH_DIRECTION_IGNORE;
    }

    public void computeScroll() {
        // Advances the animation and returns early when none is running. The current y goes to the
        // callback, and another animation frame is requested until the scroller finishes.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        final boolean keepGoing = !scroller.isFinished();
        if (callback != null) {
            callback.onScrollOffsetChanged(scroller.getCurrY());
        }
        if (keepGoing) {
            ViewCompat.postInvalidateOnAnimation(view);
        }
    }

    /**
     * Animates the offset to its minimum or maximum and returns true if an animation started. It
     * returns false without a callback or when the offset is already at the chosen edge.
     */
    public boolean fling(float velocityY) {
        if (callback == null) {
            return false;
        }
        scroller.abortAnimation();
        int min = callback.getMinOffset(), max = callback.getMaxOffset(), curr = callback.getCurrentOffset();

        final boolean atBottom;
        // With no velocity, the last direction picks the edge: 1 goes to max and 2 to min. With no
        // direction, an offset below the midpoint goes to max; for example, min 0, max 400 and
        // curr 150 is under 200, so it heads to 400.
        if (velocityY == 0) {
            if (scrollDirection == TOUCH_DIRECTION_DOWN || scrollDirection == TOUCH_DIRECTION_UP) {
                atBottom = scrollDirection == TOUCH_DIRECTION_DOWN;
            } else {
                atBottom = curr < ((min + max) / 2);
            }
        } else {
            // Negative velocity targets max and positive velocity targets min.
            atBottom = velocityY < 0;
        }
        int dy = atBottom ? max - curr : min - curr;
        if (dy != 0) {
            int duration = 0;
            if (velocityY != 0) {
                // The duration is four times what the current speed would need, clamped to 300–600
                // ms. For example, dy 250 at -2000 px/s gives 125 ms, times 4 is 500. A zero
                // velocity leaves 0, which is raised to 300.
                int maxDuration = Math.round(1000 * Math.abs(dy / velocityY));
                duration = 4 * maxDuration;
            }
            scroller.startScroll(0, curr, 0, dy, Math.min(Math.max(duration, 300), 600));
            ViewCompat.postInvalidateOnAnimation(view);
            return true;
        }
        return false;
    }

    /**
     * The defaults report a zero range and refuse every scroll, so a subclass must override them
     * before any gesture can be claimed.
     */
    public static abstract class ScrollCallback {
        public int getMinOffset() {
            return 0;
        }

        public int getMaxOffset() {
            return 0;
        }

        public int getCurrentOffset() {
            return 0;
        }

        public boolean canScrollTo(int dy) {
            return false;
        }

        public boolean canScrollChildTo(View child, int direction) {
            return false;
        }

        public void onScrollOffsetChanged(int offset) {
        }
    }

    public interface TouchInterceptor {
        /**
         * Bit flags that are combined in setInterceptFlags; a value of 0 turns off forwarding at
         * the edges.
         */
        int FLAG_INTERCEPT_HEADER = 0x0001;
        int FLAG_INTERCEPT_FOOTER = 0x0002;

        boolean onInterceptTouchEvent(MotionEvent ev);
    }
}
