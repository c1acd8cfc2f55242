package com.ss.android.ripple.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.ss.android.common.app.BaseApplication;

/**
 * Day/night resource lookup. A resource "name" has a night variant when a resource "name_night"
 * of the same type exists; in night mode the variant is used, otherwise the id comes back as is.
 * The one-argument form follows the app's current mode (DialogFactory.isNightMode()).
 */
public class ThemeUtils {
    private static final String NIGHT_SUFFIX = "_night";
    /** Night variant per day id; 0 when there is none. */
    private static final SparseIntArray nightIds = new SparseIntArray();

    public static int getResId(int resId) {
        return getResId(resId, DialogFactory.isNightMode());
    }

    public static int getResId(int resId, boolean nightMode) {
        if (!nightMode || resId == 0) {
            return resId;
        }
        synchronized (nightIds) {
            int index = nightIds.indexOfKey(resId);
            if (index >= 0) {
                int nightId = nightIds.valueAt(index);
                return nightId != 0 ? nightId : resId;
            }
        }
        int nightId = findNightId(BaseApplication.getInstance(), resId);
        synchronized (nightIds) {
            nightIds.put(resId, nightId);
        }
        return nightId != 0 ? nightId : resId;
    }

    private static int findNightId(Context context, int resId) {
        if (context == null) {
            return 0;
        }
        try {
            Resources resources = context.getResources();
            String name = resources.getResourceEntryName(resId);
            String type = resources.getResourceTypeName(resId);
            String pkg = resources.getResourcePackageName(resId);
            return resources.getIdentifier(name + NIGHT_SUFFIX, type, pkg);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    /** The colour of colorRes, or of its night variant in night mode. */
    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int colorRes, boolean nightMode) {
        return context.getResources().getColor(getResId(colorRes, nightMode));
    }

    /** The colour state list of colorRes, or of its night variant in night mode. */
    @SuppressWarnings("deprecation")
    public static ColorStateList getColorStateList(Context context, int colorRes, boolean nightMode) {
        return context.getResources().getColorStateList(getResId(colorRes, nightMode));
    }

    /** The drawable of resId, or of its night variant in night mode; null for id 0. */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int resId, boolean nightMode) {
        if (context == null || resId == 0) {
            return null;
        }
        return context.getResources().getDrawable(getResId(resId, nightMode));
    }
}
