package com.ss.android.common.resource;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Reads drawables, colours and strings from resources through the support library, so the
 * context's theme applies on every API level.
 */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * The drawable tinted with the theme's control colour (colorControlNormal), so icons follow
     * the day or night theme. Without that attribute the drawable is returned untinted.
     */
    public static Drawable getTintedDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.colorControlNormal});
        try {
            ColorStateList tint = a.getColorStateList(0);
            if (tint == null) {
                return drawable;
            }
            Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(wrapped, tint);
            return wrapped;
        } finally {
            a.recycle();
        }
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
