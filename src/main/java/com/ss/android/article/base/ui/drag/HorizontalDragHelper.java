/*
 * The constructor installs the helper as the target view's touch listener, and it watches
 * horizontal moves. When a move points past an edge the target reports as reached, the helper
 * takes over the gesture, shifts the view by translationX and reports the offset. An up or cancel
 * event during a drag starts a spring-back animation to 0, with the state STATE_BOUNCE_BACK until
 * it ends. A new drag cancels that animation.
 */
package com.ss.android.article.base.ui.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Over-scroll of a horizontal list: at an edge, a drag moves the whole view sideways (by the drag
 * divided by the forward ratio, or by the backward ratio when dragging back), and on release it
 * springs back to 0 with a deceleration that depends on the decelerate factor.
 */
public class HorizontalDragHelper extends DragHelper implements View.OnTouchListener {

    private final float forwardRatio;
    private final float backwardRatio;
    private final float decelerateFactor;
    private float lastX;
    private float offset;
    private boolean dragging;
    private ValueAnimator bounce;

    public HorizontalDragHelper(DragTarget target, float forwardRatio, float backwardRatio, float decelerateFactor) {
        super(target);
        this.forwardRatio = forwardRatio;
        this.backwardRatio = backwardRatio;
        this.decelerateFactor = decelerateFactor;
        View view = target.getView();
        // The view's own over-scroll effect is switched off, because this helper shows the
        // over-scroll by translating the view.
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A view holds only one touch listener, so this replaces any listener set before.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Returning false leaves the down event to the view, so normal scrolling and
                // clicks still work. Only lastX is kept, as the reference for the first move.
                return false;
            case MotionEvent.ACTION_MOVE:
                return onMove(v, event.getX());
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    springBack(v);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean onMove(View v, float x) {
        float dx = x - lastX;
        lastX = x;
        if (!dragging) {
            // A drag starts only when the finger moves toward an edge already reached: rightward
            // (dx > 0) at the start, leftward at the end. Any other move scrolls the content
            // normally.
            if (dx > 0 && target.isAtStart()) {
                side = STATE_DRAG_START_SIDE;
            } else if (dx < 0 && target.isAtEnd()) {
                side = STATE_DRAG_END_SIDE;
            } else {
                return false;
            }
            if (bounce != null) {
                // Listeners are removed before cancel so the cancelled animation's onAnimationEnd
                // cannot reset the offset and report idle mid-drag. The offset keeps its last
                // animated value, and the new pull continues from there.
                bounce.removeAllListeners();
                bounce.cancel();
            }
            dragging = true;
            setState(side);
        }
        // A forward move pulls further from the edge. Example at the start edge with forwardRatio
        // 3: dx +30 adds 10 to the offset. With backwardRatio 1, a following dx of -15 takes the
        // offset to -5, which ends the drag below.
        boolean forward = (side == STATE_DRAG_START_SIDE) == (dx > 0);
        offset += dx / (forward ? forwardRatio : backwardRatio);
        // Once the offset crosses back over 0, the pull is over. The view is reset, idle is
        // reported, and false lets the rest of the move scroll the content.
        if ((side == STATE_DRAG_START_SIDE && offset <= 0) || (side == STATE_DRAG_END_SIDE && offset >= 0)) {
            offset = 0;
            dragging = false;
            v.setTranslationX(0);
            notifyOffset(0);
            setState(STATE_IDLE);
            return false;
        }
        v.setTranslationX(offset);
        notifyOffset(offset);
        return true;
    }

    private void springBack(final View v) {
        setState(STATE_BOUNCE_BACK);
        bounce = ValueAnimator.ofFloat(offset, 0f);
        // The duration grows with the distance: 100 ms plus 2 ms per px, capped at 400. An offset
        // of 60 px springs back in 220 ms; 150 px or more takes 400 ms.
        bounce.setDuration((long) Math.min(400, 100 + Math.abs(offset) * 2));
        // The interpolator factor is the negated decelerate factor, never below 1. A factor of -2
        // gives 2, and any value of -1 or more gives 1.
        bounce.setInterpolator(new DecelerateInterpolator(Math.max(1f, -decelerateFactor)));
        bounce.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                v.setTranslationX(offset);
                notifyOffset(offset);
            }
        });
        bounce.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs only for a spring-back that was not cancelled, since a new drag
                // removes this listener first.
                offset = 0;
                setState(STATE_IDLE);
            }
        });
        bounce.start();
    }
}
