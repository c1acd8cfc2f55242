/*
 * Base of the over-scroll helpers. It holds the current state and the edge being pulled, and
 * forwards offset and state changes to at most one listener of each kind, passing the edge with
 * every report.
 */
package com.ss.android.article.base.ui.drag;

/**
 * Lets a scrolling view be pulled past its edges and spring back (over-scroll), telling
 * listeners the offset and the state.
 */
public abstract class DragHelper {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG_START_SIDE = 1;
    public static final int STATE_DRAG_END_SIDE = 2;
    public static final int STATE_BOUNCE_BACK = 3;

    protected final DragTarget target;
    protected OffsetListener offsetListener;
    protected StateListener stateListener;
    protected int state = STATE_IDLE;
    /**
     * The edge being pulled. A subclass stores STATE_DRAG_START_SIDE or STATE_DRAG_END_SIDE here
     * before calling setState, so listeners get the edge with each report.
     */
    protected int side;

    protected DragHelper(DragTarget target) {
        this.target = target;
    }

    public void setOffsetListener(OffsetListener listener) {
        this.offsetListener = listener;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * Setting the current state again notifies nobody, so listeners see only real changes.
     */
    protected void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (stateListener != null) {
                stateListener.onStateChanged(this, side, newState);
            }
        }
    }

    protected void notifyOffset(float offset) {
        if (offsetListener != null) {
            offsetListener.onOffsetChanged(this, side, offset);
        }
    }
}
