package com.ss.android.article.base.feature.video;

/**
 * An activity that owns the video controller its fragments play through.
 */
public interface VideoControllerHost {

    IVideoController getVideoController();
}
