package com.ss.android.article.base.feature.video;

/**
 * Marks a context (activity) whose list cells may play videos inline.
 */
public interface VideoPlayerHost {
}
