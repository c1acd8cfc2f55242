package com.ss.android.article.base.feature.video;

/**
 * Something that holds the video controller of a feed.
 */
public interface VideoControllerProvider {

    IVideoController getVideoController();
}
