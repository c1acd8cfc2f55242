package com.ss.android.article.base.feature.video;

/**
 * Told by the video controller when the player enters or leaves full screen.
 */
public interface PlayerEvent {

    void onFullScreenChanged(boolean fullScreen);
}
