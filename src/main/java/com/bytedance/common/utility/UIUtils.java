/*
 * Stateless helpers that screens call for pixel conversions and screen metrics, guarded view and
 * layout updates, backgrounds, and toasts. Most helpers return quietly when given a null view or
 * context, and the dimension helpers fall back to the system display metrics when given no
 * context. Every toast overload funnels into one displayToast, which first offers the toast to an
 * optional process-wide interceptor before building a platform Toast. checkUiThread reports calls
 * made off the main thread through Logger.alertErrorInfo.
 */
package com.bytedance.common.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * View, dimension and toast helpers shared by all screens. In the layout helpers a size or
 * margin of {@link #LAYOUT_PARAMS_KEEP} (-3) leaves that value as it is.
 */
public class UIUtils {

    /** A size or margin argument that keeps the current value. */
    public static final int LAYOUT_PARAMS_KEEP = -3;

    /** May take over showing a toast (for example as a snackbar); returns true when it did. */
    public interface ToastInterceptor {
        /**
         * Receives the same arguments displayToast was given; returning false lets the normal
         * Toast be shown instead.
         */
        boolean showToast(Context context, int iconRes, CharSequence text, long duration, int gravity);
    }

    /**
     * Volatile so an interceptor set on one thread is seen by displayToast on another; null means
     * no interceptor.
     */
    private static volatile ToastInterceptor sToastInterceptor;

    public static void setToastInterceptor(ToastInterceptor interceptor) {
        sToastInterceptor = interceptor;
    }

    // ---- dimensions

    public static float dip2Px(Context context, float dip) {
        // With a null context the system display metrics are used; at density 2.0, for example, 16
        // dip gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics(context));
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }

    /** The given fraction of the screen width, in pixels. */
    public static int getScreenPortion(Context context, float fraction) {
        // The product is truncated toward zero: width 1080 and fraction 0.33 give 356.4, returned
        // as 356.
        return (int) (getScreenWidth(context) * fraction);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** "width*height" in pixels. */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = metrics(context);
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension by name; when none exists the id is
        // 0 and the height reported is 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    // ---- views

    public static void setViewVisibility(View view, int visibility) {
        // The visibility is set only when it differs, so repeated calls with the same value do
        // nothing.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void clearAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /** Removes the view from its parent, if it has one. */
    public static void detachFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** The view's top-left corner in the coordinates of {@code ancestor}. */
    public static int[] getLocationInAncestor(View view, View ancestor) {
        int[] location = new int[2];
        View current = view;
        // Each step adds the current view's left and top and subtracts its scroll, stopping before
        // the ancestor itself, so the ancestor's offset and scroll are never counted. If ancestor
        // is not above view, the walk ends at the root and the result is relative to the root.
        // Example: view at left 10 inside a parent at left 20 scrolled by 5, with the grandparent
        // as ancestor, gives 10 + 20 - 5 = 25.
        while (current != null && current != ancestor) {
            location[0] += current.getLeft() - current.getScrollX();
            location[1] += current.getTop() - current.getScrollY();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        // A view's own scroll moves its content, not the view, so the amount subtracted for it in
        // the loop is added back here.
        if (view != null && view != ancestor) {
            location[0] += view.getScrollX();
            location[1] += view.getScrollY();
        }
        return location;
    }

    public static void hideSoftInputMethod(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Sets the layout width and height; -3 keeps a value. */
    public static void updateLayout(View view, int width, int height) {
        if (view == null) {
            return;
        }
        // A view with no layout params, such as one never added to a parent, is left unchanged.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        boolean changed = false;
        if (width != LAYOUT_PARAMS_KEEP && params.width != width) {
            params.width = width;
            changed = true;
        }
        if (height != LAYOUT_PARAMS_KEEP && params.height != height) {
            params.height = height;
            changed = true;
        }
        // setLayoutParams is called only when a value actually changed, which avoids a needless
        // layout request.
        if (changed) {
            view.setLayoutParams(params);
        }
    }

    /** Sets the layout margins; -3 keeps a value. */
    public static void updateLayoutMargin(View view, int left, int top, int right, int bottom) {
        // Only views whose params carry margins are changed. The params object is edited in place
        // and set back on every call, even when all four arguments are -3.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (left != LAYOUT_PARAMS_KEEP) {
            params.leftMargin = left;
        }
        if (top != LAYOUT_PARAMS_KEEP) {
            params.topMargin = top;
        }
        if (right != LAYOUT_PARAMS_KEEP) {
            params.rightMargin = right;
        }
        if (bottom != LAYOUT_PARAMS_KEEP) {
            params.bottomMargin = bottom;
        }
        view.setLayoutParams(params);
    }

    public static void setText(TextView view, CharSequence text) {
        // Equal text is skipped, so the view is not reset and no layout pass is triggered for the
        // same content.
        if (view != null && !TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }

    /** Sets the text and shows the view, or hides it when the text is empty. */
    public static void setTxtAndAdjustVisible(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        // A null or empty text hides the view with GONE and leaves its old text in place.
        if (TextUtils.isEmpty(text)) {
            setViewVisibility(view, View.GONE);
        } else {
            setViewVisibility(view, View.VISIBLE);
            view.setText(text);
        }
    }

    public static void setViewBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setViewBackground(View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
    }

    /** Sets a colour resource as the background. */
    public static void setViewBackground(View view, Resources resources, int colorRes) {
        if (view != null && resources != null) {
            // Resources.getColor(int) resolves the colour without a theme.
            view.setBackgroundColor(resources.getColor(colorRes));
        }
    }

    /** Sets a drawable resource as the background and keeps the view's own padding. */
    public static void setViewBackgroundWithPadding(View view, int drawableRes) {
        if (view == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        // Setting a background resource can replace the view's padding with the drawable's, so the
        // four values saved above are put back after it.
        view.setBackgroundResource(drawableRes);
        view.setPadding(left, top, right, bottom);
    }

    // ---- toasts

    public static void displayToast(Context context, int textRes) {
        // The context is checked before getString, which needs it; the full overload checks it
        // again.
        if (context != null) {
            displayToast(context, 0, context.getString(textRes), Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
        }
    }

    public static void displayToast(Context context, CharSequence text) {
        displayToast(context, 0, text, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
    }

    public static void displayToast(Context context, CharSequence text, int gravity) {
        displayToast(context, 0, text, Toast.LENGTH_SHORT, gravity);
    }

    public static void displayToast(Context context, int iconRes, int textRes) {
        if (context != null) {
            displayToast(context, iconRes, context.getString(textRes), Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
        }
    }

    public static void displayToast(Context context, int iconRes, CharSequence text) {
        displayToast(context, iconRes, text, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
    }

    /**
     * Shows a toast with an optional icon; the interceptor, when set, may show it its own way.
     * An empty text shows nothing.
     */
    public static void displayToast(Context context, int iconRes, CharSequence text, long duration, int gravity) {
        // A null context or empty text returns before the interceptor is asked, so the interceptor
        // never sees either.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Read once into a local so a concurrent setToastInterceptor cannot change it between the
        // null check and the call.
        ToastInterceptor interceptor = sToastInterceptor;
        if (interceptor != null && interceptor.showToast(context, iconRes, text, duration, gravity)) {
            return;
        }
        // Any duration other than Toast.LENGTH_LONG, including millisecond values, becomes
        // LENGTH_SHORT; the toast is built with the application context when one is available,
        // else with the given context.
        Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // NO_GRAVITY leaves the toast at the platform's default position.
        if (gravity != Gravity.NO_GRAVITY) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    // ---- threads

    /** Reports a call made off the main thread: debug builds fail, others log it. */
    public static void checkUiThread() {
        // Logger.alertErrorInfo throws IllegalStateException when Logger.throwException is set,
        // and only logs an error otherwise.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.alertErrorInfo("must be called on the main thread");
        }
    }
}
