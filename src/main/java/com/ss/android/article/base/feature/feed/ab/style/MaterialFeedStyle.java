package com.ss.android.article.base.feature.feed.ab.style;

import com.ss.android.article.base.feature.feed.videostyle.VideoFeedStyle;

/**
 * The "material" look of the feed: cards with margins and large images of a fixed aspect ratio.
 * It follows the video feed cell style: the new cell styles use it.
 */
public final class MaterialFeedStyle {

    private MaterialFeedStyle() {
    }

    public static boolean isEnabled() {
        return VideoFeedStyle.shouldUseNewStyle();
    }

    /** Width divided by height of a large image in this style. */
    public static float getImageRatio() {
        return VideoFeedStyle.getAspectRatio();
    }
}
