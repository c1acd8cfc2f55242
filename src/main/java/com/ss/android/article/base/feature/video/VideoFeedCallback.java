package com.ss.android.article.base.feature.video;

/**
 * The host of the video feed: it hides the inline player when the feed asks for it.
 */
public interface VideoFeedCallback {

    void hideMediaView();
}
