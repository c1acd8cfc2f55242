package com.ss.android.article.base.feature.app.constant;

import android.content.res.Resources;

/**
 * Sizes (px) of feed cell images and the icon resources of the video duration button.
 */
public final class FeedImageSpec {

    /** No icon. */
    public static final int emptyIcon = 0;
    public static final int videoIcon = com.ss.android.article.base.R.drawable.material_ic_play_arrow;

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /** Image at the left of a cell, 3:2. */
    public static int leftImageWidth = dp(113);
    public static int leftImageHeight = dp(74);
    /** Fixed-size image of the image cells, 3:2. */
    public static int fixedImageWidth = dp(113);
    public static int fixedImageHeight = dp(74);

    private FeedImageSpec() {
    }

    private static int dp(int value) {
        return (int) (value * DENSITY + 0.5f);
    }
}
