/*
 * Holds the SDK check for themed ripples (API 21 and up) and a table from day themes to their
 * night themes. mapTheme swaps in the night theme only when the table exists and
 * DialogFactory.isNightMode() is true. The getters read android:background from a given style
 * through obtainStyledAttributes and recycle the TypedArray. They give 0 or null when the context
 * is null, the style id is not positive, or the style sets no background.
 */
package com.ss.android.ripple.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;

import com.ss.android.common.AppResources;

public class RippleThemeHelper {
    static final boolean SUPPORTED;
    /**
     * Stays null below API 21, so mapTheme returns every id unchanged there.
     */
    private static SparseArray<Integer> themeMap;

    static {
        boolean supported;
        if (Build.VERSION.SDK_INT >= 21) {
            supported = true;
        } else {
            supported = false;
        }
        SUPPORTED = supported;
        if (SUPPORTED) {
            themeMap = new SparseArray<>();
            themeMap.put(AppResources.style.Theme_Light_NoActionBar, AppResources.style.Theme_Night_NoActionBar);
            themeMap.put(AppResources.style.Theme_Transparent, AppResources.style.Theme_Night_Transparent);
            themeMap.put(AppResources.style.Theme_Video, AppResources.style.Theme_Night_Video);
        } else {
            themeMap = null;
        }
    }

    public static boolean isSupported() {
        return SUPPORTED;
    }

    static int mapTheme(int editorThemeId) {
        if (themeMap != null && DialogFactory.isNightMode()) {
            // An id not in the table comes back as given. For example, Theme_Video in night mode
            // becomes Theme_Night_Video, while an unlisted theme stays itself.
            Integer mapId = themeMap.get(editorThemeId);
            if (mapId != null) {
                editorThemeId = mapId;
            }
        }
        return editorThemeId;
    }

    private static int getAttrResourceId(Context context, int styleId) {
        int resourceId = 0;
        // A null context or a style id of 0 or below returns 0 before any resources are read.
        if (context == null || styleId <= 0) {
            return resourceId;
        }
        TypedArray array = context.obtainStyledAttributes(styleId, new int[]{android.R.attr.background});
        if (array != null) {
            // 0 is the default when the style sets no background. Callers treat 0 or below as
            // "none".
            resourceId = array.getResourceId(0, 0);
            // Recycled only after the value is read, because the TypedArray must not be used once
            // recycled.
            array.recycle();
        }
        return resourceId;
    }

    private static Drawable getAttrDrawable(Context context, int styleId) {
        Drawable drawable = null;
        if (context == null || styleId <= 0) {
            return drawable;
        }
        TypedArray array = context.obtainStyledAttributes(styleId, new int[]{android.R.attr.background});
        if (array != null) {
            // Null when the style sets no background. The Lollipop strategy then falls back to the
            // legacy drawable.
            drawable = array.getDrawable(0);
            array.recycle();
        }
        return drawable;
    }

    static Drawable getClickableDrawable(Context context){
        return getAttrDrawable(context, AppResources.style.Clickable);
    }

    static int getClickableBorderlessResId(Context context){
        return getAttrResourceId(context, AppResources.style.ClickableBorderless);
    }

    static Drawable getClickableBorderlessDrawable(Context context){
        return getAttrDrawable(context, AppResources.style.ClickableBorderless);
    }

    static Drawable getRippleOnlyDrawable(Context context) {
        return getAttrDrawable(context, AppResources.style.Clickable_OnlyRippleEffect);
    }
}
