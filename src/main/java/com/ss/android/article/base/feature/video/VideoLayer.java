package com.ss.android.article.base.feature.video;

/**
 * A layer drawn over the video, such as the danmaku layer.
 */
public interface VideoLayer {
}
