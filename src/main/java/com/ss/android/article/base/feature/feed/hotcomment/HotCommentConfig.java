/*
 * Reports whether the video comment icon style setting is on, and caches the raw style value from
 * AppData once getMode has run.
 */
package com.ss.android.article.base.feature.feed.hotcomment;

import com.ss.android.article.base.app.AppData;

public class HotCommentConfig {

    private static int cachedMode = -1;

    public static boolean isEnabled() {
        boolean result = true;
        // Until getMode caches a value, isEnabled reads the setting on every call without storing
        // it. A style of 0 means disabled.
        if (cachedMode == -1) {
            int iconStyle = AppData.getInstance().getVideoCommentIconStyle();
            result = iconStyle != 0;
        } else {
            result = cachedMode != 0;
        }
        return result;
    }

    /**
     * Reads the mode from the settings on first use and caches it.
     */
    public static int getMode() {
        if (cachedMode == -1
                )
            cachedMode = AppData.getInstance().getVideoCommentIconStyle();
        return cachedMode;
    }
}
