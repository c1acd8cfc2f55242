package com.ss.android.common.util;

import android.app.Activity;
import android.graphics.Color;

/**
 * Status bar colours: the bar shows the title colour darkened by a black overlay.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Blends black over color with the given alpha (0..255), e.g. 51 darkens by 20%.
     */
    public static int adjustColor(int color, int alpha) {
        float keep = 1f - Math.max(0, Math.min(255, alpha)) / 255f;
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) * keep),
                Math.round(Color.green(color) * keep),
                Math.round(Color.blue(color) * keep));
    }

    /**
     * Sets the status bar to color darkened by alpha; lightIcons asks for dark icons on a light bar.
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha, boolean lightIcons) {
        WindowUtils.setStatusBarColor(activity, adjustColor(color, alpha), lightIcons);
    }
}
