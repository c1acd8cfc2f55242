package com.ss.android.article.base.feature.app.event;

/**
 * Posted on the message bus when the screen orientation of a video page changes
 * (0 portrait, 1 landscape).
 */
public class OrientationEvent {

    public final int orientation;

    public OrientationEvent(int orientation) {
        this.orientation = orientation;
    }
}
