package com.ss.android.common.app;

/**
 * An activity that closes when the user swipes it away from the left edge.
 */
public interface GestureActivity {

    /**
     * Told before a swipe closes the activity; returning true keeps the activity open.
     */
    interface OnGestureBackListener {
        boolean onGestureBack();
    }

    void setOnGestureBackListener(OnGestureBackListener listener);
}
