package com.ss.android.article.base.feature.app.orientation;

import android.content.Context;

import com.ss.android.article.base.feature.app.event.OrientationEvent;
import com.ss.android.messagebus.EventBus;

/**
 * Turns sensor readings into a screen orientation (0 portrait, 1 landscape). updateOrientation
 * reports a change and posts an OrientationEvent for the open dialogs.
 */
public abstract class OrientationListener extends BaseOrientationListener {

    /** Degrees around 0/180 count as portrait, around 90/270 as landscape. */
    private static final int BAND = 30;

    private int orientation = 0;

    public OrientationListener(Context context, int rate) {
        super(context, rate);
    }

    public int getOrientation() {
        return orientation;
    }

    /** Returns true when the reading moved the screen to the other orientation. */
    protected boolean updateOrientation(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return false;
        }
        updateRawOrientation(degrees);
        int next;
        if (degrees < BAND || degrees > 360 - BAND || Math.abs(degrees - 180) < BAND) {
            next = 0;
        } else if (Math.abs(degrees - 90) < BAND || Math.abs(degrees - 270) < BAND) {
            next = 1;
        } else {
            return false;
        }
        if (next == orientation) {
            return false;
        }
        orientation = next;
        EventBus.post(new OrientationEvent(next));
        return true;
    }
}
