package com.ss.android.article.base.feature.feed.ab.refresh;

/**
 * The feed refresh experiment as the server sends it, one int (video_feed_float_refresh):
 * bit 0 turns on the refresh from the tab, bit 1 the floating refresh button, bit 2 the two-column
 * feed, and the bits from 8 up hold the number of items a refresh asks for (0: default).
 */
class FeedRefreshABSetting {

    private final int value;

    FeedRefreshABSetting(int value) {
        this.value = value;
    }

    boolean isTabRefreshEnabled() {
        return (value & 0x1) != 0;
    }

    boolean isFloatingRefreshEnabled() {
        return (value & 0x2) != 0;
    }

    boolean isTwoFeedEnabled() {
        return (value & 0x4) != 0;
    }

    int getRefreshCount() {
        return (value >> 8) & 0xff;
    }
}
