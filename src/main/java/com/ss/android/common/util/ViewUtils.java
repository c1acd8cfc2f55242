package com.ss.android.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.app.BaseApplication;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * View helpers: unit conversion, padding and margins, edit text styling, drawables to tint,
 * touch feedback and a blinking animation. In padding/margin setters taking pixels, -3 keeps the
 * current value.
 */
public final class ViewUtils {

    /** Passed for a side that keeps its current value. */
    public static final int KEEP = -3;

    private static final Map<View, Animator> FLASHES = new WeakHashMap<>();

    private ViewUtils() {
    }

    private static Resources resources() {
        Context context = BaseApplication.getInstance();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources().getDisplayMetrics()));
    }

    public static int getDimensionPixelSize(int resId) {
        return resources().getDimensionPixelSize(resId);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Sets padding in pixels; -3 keeps a side.
     */
    public static void updatePadding(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        view.setPadding(left == KEEP ? view.getPaddingLeft() : left,
                top == KEEP ? view.getPaddingTop() : top,
                right == KEEP ? view.getPaddingRight() : right,
                bottom == KEEP ? view.getPaddingBottom() : bottom);
    }

    /**
     * Sets padding given in dp.
     */
    public static void setPaddingDp(View view, float left, float top, float right, float bottom) {
        if (view != null) {
            view.setPadding(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
        }
    }

    /**
     * Sets the bottom padding, given in dp.
     */
    public static void setBottomPadding(View view, float bottomDp) {
        updatePadding(view, KEEP, KEEP, KEEP, dpToPx(bottomDp));
    }

    /**
     * Sets margins in pixels on margin layout params; -3 keeps a side.
     */
    public static void setMargin(View view, int left, int top, int right, int bottom) {
        UIUtils.updateLayoutMargin(view, left, top, right, bottom);
    }

    /**
     * Sets margins given in dp.
     */
    public static void setMargins(View view, float left, float top, float right, float bottom) {
        setMargin(view, dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
    }

    public static void ensureVisible(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dims the view to half opacity while it is pressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addTouchFeedback(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Removes the AppCompat background tint so the edit text's own underline drawable shows.
     */
    public static void clearTint(TextView editText) {
        if (editText == null) {
            return;
        }
        ViewCompat.setBackgroundTintList(editText, null);
        Drawable background = editText.getBackground();
        if (background != null) {
            DrawableCompat.setTintList(DrawableCompat.wrap(background.mutate()), null);
            background.clearColorFilter();
        }
    }

    /**
     * Uses the drawable resource as the text cursor.
     */
    public static void setCursorDrawable(TextView textView, int drawableRes) {
        if (textView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textView.setTextCursorDrawable(drawableRes);
            return;
        }
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.setInt(textView, drawableRes);
        } catch (ReflectiveOperationException e) {
            // the platform default cursor stays
        }
    }

    /**
     * A tintable copy of the image view's drawable, or null when it has none.
     */
    public static Drawable getImageDrawable(Context context, ImageView imageView) {
        Drawable drawable = imageView != null ? imageView.getDrawable() : null;
        return drawable != null ? DrawableCompat.wrap(drawable.mutate()) : null;
    }

    /**
     * A tintable copy of a progress bar's spinner drawable, or null for other views.
     */
    public static Drawable getIndeterminateDrawable(Context context, View progressBar) {
        if (!(progressBar instanceof ProgressBar)) {
            return null;
        }
        Drawable drawable = ((ProgressBar) progressBar).getIndeterminateDrawable();
        return drawable != null ? DrawableCompat.wrap(drawable.mutate()) : null;
    }

    /**
     * The top of descendant in the coordinates of ancestor.
     */
    public static int getRelativeTop(View ancestor, View descendant) {
        int top = 0;
        View current = descendant;
        while (current != null && current != ancestor) {
            top += current.getTop() - current.getScrollY();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        if (current == ancestor && descendant != ancestor && descendant != null) {
            top += descendant.getScrollY();
        }
        return top;
    }

    /**
     * True when child is attached below parent and shown.
     */
    public static boolean isChildVisible(View parent, View child) {
        if (parent == null || child == null || !child.isShown()) {
            return false;
        }
        for (ViewParent p = child.getParent(); p != null; p = p.getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts replacement where view is in its parent, with the same id and layout params; returns
     * the replacement, or view itself when it has no parent.
     */
    public static View replaceView(View view, View replacement) {
        if (view == null || replacement == null || !(view.getParent() instanceof ViewGroup)) {
            return view;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        parent.removeViewAt(index);
        if (view.getId() != View.NO_ID) {
            replacement.setId(view.getId());
        }
        if (lp != null) {
            parent.addView(replacement, index, lp);
        } else {
            parent.addView(replacement, index);
        }
        return replacement;
    }

    /**
     * Starts a slow blink (opacity 1 to 0.3 and back) until stopFlash.
     */
    public static void startFlash(View view) {
        if (view == null) {
            return;
        }
        stopFlash(view);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.3f);
        animator.setDuration(600L);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        FLASHES.put(view, animator);
        animator.start();
    }

    public static void stopFlash(View view) {
        if (view == null) {
            return;
        }
        Animator animator = FLASHES.remove(view);
        if (animator != null) {
            animator.cancel();
        }
        view.setAlpha(1f);
    }
}
