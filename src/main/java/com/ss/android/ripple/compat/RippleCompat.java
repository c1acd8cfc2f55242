/*
 * Picks a background strategy once, by SDK level, and routes every public helper through it.
 * Before Lollipop the legacy strategy returns ids unchanged and loads its own RippleDrawable for
 * the clickable and borderless backgrounds. From Lollipop on, each method first tries the drawable
 * or id styled in the theme through RippleThemeHelper. It falls back to the legacy behaviour when
 * that gives null or a non-positive id. applyBackground installs a background and, only where
 * themed ripples are unsupported, wires a RippleDrawable to its view through RippleViewHelper.
 */
package com.ss.android.ripple.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.AppResources;
import com.ss.android.ripple.RippleDrawable;
import com.ss.android.ripple.RippleDrawableLoader;
import com.ss.android.ripple.RippleViewHelper;

public class RippleCompat {

    public static final boolean ENABLED;
    /**
     * Set once in the static block and never reassigned. Every static helper below calls through
     * it.
     */
    static BackgroundImpl impl;

    static {
        boolean enabled = true;
        if (!RippleThemeHelper.SUPPORTED) {
            // also enabled where the ripple themes are not supported
            enabled = true;
        }
        ENABLED = enabled;
        // LOLLIPOP is API 21, the same cut-off RippleThemeHelper.SUPPORTED uses. The Lollipop
        // strategy is therefore only built when themed lookups can succeed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            impl = new LegacyBackgroundImpl();
        } else {
            impl = new LollipopBackgroundImpl();
        }
    }

    static class LegacyBackgroundImpl implements BackgroundImpl {

        @Override
        public int resolveTheme(int editorThemeId) {
            return editorThemeId;
        }

        @Override
        public int getResId(Context context, int resId, boolean dayMode) {
            return resId;
        }

        @Override
        public Drawable getDrawable2(Context context, int resId, boolean dayMode) {
            Drawable drawable = null;
            if (context == null) {
                return drawable;
            }
            // Only the shared clickable background id gets the loaded ripple. If loading throws,
            // the Throwable goes to Logger.throwException and the method goes on to the ThemeUtils
            // lookup below.
            if (resId == AppResources.drawable.clickable_background) {
                try {
                    return RippleDrawableLoader.load(context.getResources(), AppResources.drawable.item_background_material);
                } catch (Throwable e) {
                    Logger.throwException(e);
                }
            }

            // Reached for any other id, or after a failed ripple load. It resolves the drawable by
            // id and day mode.
            drawable = ThemeUtils.getDrawable(context, resId, dayMode);
            return drawable;
        }

        @Override
        public Drawable getBorderlessDrawable(Context context, int resId, boolean dayMode) {
            // getBorderlessBackground always passes 0, so this branch loads the borderless ripple.
            // On failure, loadDrawable receives 0 and returns null.
            if (resId == 0) {
                try {
                    return RippleDrawableLoader.load(context.getResources(), AppResources.drawable.item_background_borderless_material);
                } catch (Throwable e) {
                    Logger.throwException(e);
                }
            } else if (resId == 0) {
                return null;
            }
            return loadDrawable(context, resId);
        }

        public Drawable loadDrawable(Context context, int resId) {
            // Returns null for a null context or an id of 0 or below, without touching resources.
            return context == null || resId <= 0 ? null : context.getResources().getDrawable(resId);
        }
    }

    static class LollipopBackgroundImpl extends LegacyBackgroundImpl {

        @Override
        public Drawable getDrawable2(Context context, int resId, boolean dayMode) {
            Drawable drawable = RippleThemeHelper.getClickableDrawable(context);
            if (drawable == null) {
                drawable = super.getDrawable2(context, resId, dayMode);
            }
            return drawable;
        }

        @Override
        public int resolveTheme(int editorThemeId) {
            return RippleThemeHelper.mapTheme(editorThemeId);
        }

        @Override
        public int getResId(Context context, int resId, boolean dayMode) {
            // A style without a background attribute gives 0 here. The call then falls back to the
            // legacy getResId, which returns the id passed in: 0 from getBackgroundResId.
            int newResId = RippleThemeHelper.getClickableBorderlessResId(context);
            if (newResId <= 0) {
                newResId = super.getResId(context, resId, dayMode);
            }
            return newResId;
        }

        @Override
        public Drawable getBorderlessDrawable(Context context, int resId, boolean dayMode) {
            Drawable drawable = RippleThemeHelper.getClickableBorderlessDrawable(context);
            if (drawable == null) {
                drawable = super.getBorderlessDrawable(context, resId, dayMode);
            }
            return drawable;
        }

        @SuppressLint("NewApi")
        @Override
        public Drawable loadDrawable(Context context, int resId) {
            // Context.getDrawable needs API 21. That holds here, because impl is only this
            // subclass on LOLLIPOP and above.
            return context == null || resId <= 0 ? null : context.getDrawable(resId);
        }
    }

    interface BackgroundImpl {
        public int resolveTheme(int editorThemeId);

        public int getResId(Context context, int resId, boolean dayMode);

        public Drawable getDrawable2(Context context, int resId, boolean dayMode);

        public Drawable getBorderlessDrawable(Context context, int resId, boolean dayMode);
    }

    private static Drawable getClickableBackground(Context context, boolean dayMode) {
        return impl.getDrawable2(context, AppResources.drawable.clickable_background, dayMode);
    }

    public static int resolveTheme(int editorThemeId) {
        return impl.resolveTheme(editorThemeId);
    }

    public static int getBackgroundResId(Context context, boolean dayMode) {
        // The legacy path simply echoes this 0, so below API 21 the result is always 0.
        return impl.getResId(context, 0, dayMode);
    }

    public static Drawable getBorderlessBackground(Context context, boolean dayMode) {
        return impl.getBorderlessDrawable(context, 0, dayMode);
    }

    public static void setBorderlessBackground(View view) {
        // Borderless backgrounds are set only where themed ripples are supported. On older SDKs
        // the view is left untouched.
        if (view == null || !RippleThemeHelper.SUPPORTED) {
            return;
        }
        UIUtils.setViewBackground(view, getBorderlessBackground(view.getContext(), false));
    }

    public static void setClickableBackground(View view) {
        if (view == null || !ENABLED) {
            return;
        }
        // Below API 21 this goes through setBackground in day mode false, which may attach a
        // legacy RippleDrawable. Otherwise it uses the theme's ripple-only background.
        if (!RippleThemeHelper.SUPPORTED) {
            setBackground(view, false);
        } else {
            UIUtils.setViewBackground(view, RippleThemeHelper.getRippleOnlyDrawable(view.getContext()));
        }
    }

    public static void setBackground(View view, boolean dayMode) {
        if (view == null) {
            return;
        }
        applyBackground(view, getClickableBackground(view.getContext(), dayMode));
    }

    public static void applyBackground(View view, Drawable background) {
        if (view == null) {
            return;
        }
        UIUtils.setViewBackground(view, background);
        // Only a custom RippleDrawable on a pre-21 device needs helping. The view is made
        // clickable so it gets press state, then handed to RippleViewHelper.attach.
        if (background instanceof RippleDrawable
                && !RippleThemeHelper.SUPPORTED) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            RippleViewHelper.attach(view, (RippleDrawable) background);
        }
    }
}
