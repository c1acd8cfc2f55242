/*
 * Caches the video feed cell style in a static int, where -1 means not loaded. The getters load it
 * lazily: debug channels first read the video_feed_cell_style setting, then the AppData test style
 * is tried, and ensureStyleLoaded finally defaults to 0. Once the value is not -1 it is not
 * reloaded unless setCellStyle replaces it.
 */
package com.ss.android.article.base.feature.feed.videostyle;

import com.ss.android.article.base.app.AppData;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.AppSettings;

/**
 * Video feed cell style selection.
 */
public class VideoFeedStyle {
    private static int cellStyle = -1;

    public static boolean shouldUseNewStyle() {
        ensureStyleLoaded();
        // Styles 0, 2 and 5 do not count as the new style; any other value, such as 1 or 4, does.
        return cellStyle != 0 && cellStyle != 2 && cellStyle != 5;
    }

    public static float getAspectRatio() {
        ensureStyleLoaded();
        // Style 4 gets a ratio of 2.2857144 and every other style gets 2.0.
        return cellStyle == 4 ? 2.2857144f : 2.0f;
    }

    private static void ensureStyleLoaded() {
        if (cellStyle == -1 && ActivityUtils2.isDebugChannel()) {
            cellStyle = AppSettings.getInstance().getInt("video_feed_cell_style", -1);
        }
        if (cellStyle == -1) {
            cellStyle = AppData.getInstance().getVideoFeedCellTestStyle();
        }
        if (cellStyle == -1) { //not set, fall back to the default style
            cellStyle = 0;
        }
    }

    /**
     * Unlike ensureStyleLoaded, this does not default to 0, so it returns true only when neither
     * source supplies a style. Any style it finds is cached as a side effect.
     */
    public static boolean isStyleUnset() {
        if (cellStyle == -1) {
            if (ActivityUtils2.isDebugChannel()) {
                cellStyle = AppSettings.getInstance().getInt("video_feed_cell_style", -1);
            }
            if (cellStyle == -1) {
                cellStyle = AppData.getInstance().getVideoFeedCellTestStyle();
            }
            if (cellStyle == -1) {
                return true;
            }
        }
        return false;
    }

    public static int getStyle() {
        return cellStyle == -1 ? 0 : cellStyle; //unset reads as the default style
    }

    /**
     * Overrides the cached style.
     *
     * @param cellStyle
     * @return cellStyle
     */
    public static int setCellStyle(int cellStyle) {
        // Passing -1 makes the next getter load the style from the settings again.
        return VideoFeedStyle.cellStyle = cellStyle;
    }
}
