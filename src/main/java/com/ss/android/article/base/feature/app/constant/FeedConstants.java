package com.ss.android.article.base.feature.app.constant;

/**
 * Icons of the video duration button on feed cards: the play icon, and 0 to clear it.
 */
public final class FeedConstants {

    public static final int VIDEO_ICON = FeedImageSpec.videoIcon;
    public static final int VIDEO_ICON_RESET = FeedImageSpec.emptyIcon;

    private FeedConstants() {
    }
}
