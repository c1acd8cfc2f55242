package com.bytedance.common.display;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size helpers.
 */
public class DisplayUtils {

    /** Writes the screen width and height in pixels into {@code size}. */
    public static void getScreenSize(Context context, Point size) {
        if (context == null || size == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        size.set(metrics.widthPixels, metrics.heightPixels);
    }
}
