package com.ss.android.article.base.feature.app.constant;

/**
 * Feed text sizes in sp, indexed by the font-size setting: 0 normal, 1 small, 2 large,
 * 3 extra large.
 */
public final class FeedFontSize {

    public static final int[] TITLE_SIZES = {17, 15, 19, 22};
    public static final int[] ABSTRACT_SIZES = {14, 12, 16, 18};
    public static final int[] COMMENT_SIZES = {15, 13, 17, 20};

    private FeedFontSize() {
    }
}
