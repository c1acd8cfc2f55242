package com.ss.android.article.base.feature.video;

/**
 * A dialog shown over a playing video; the player hides or shows its content with the player
 * state.
 */
public interface VideoOverlay {

    void setContentVisible(boolean visible);

    boolean isShowing();
}
