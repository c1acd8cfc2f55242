package com.ss.android.ripple;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Loads a ripple background resource. From Lollipop the framework inflates the ripple itself;
 * before it, the resource is wrapped in this library's RippleDrawable. Returns null when the
 * resource cannot be loaded.
 */
public class RippleDrawableLoader {

    @SuppressWarnings("deprecation")
    public static Drawable load(Resources resources, int resId) {
        if (resources == null || resId == 0) {
            return null;
        }
        Drawable drawable;
        try {
            drawable = resources.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 21 || drawable == null) {
            return drawable;
        }
        return new RippleDrawable(drawable);
    }
}
