/*
 * Shows text snackbars from any thread and keeps at most one tracked per activity. show moves the
 * work onto the main thread and picks a host view with findSnackbarParent. It then tags the
 * snackbar view with its activity's hash code via trackSnackbar, stores it in lastSnackbar and
 * reposts the shared dismiss task. dismissForActivity later finds that tag under the top
 * activity's host and detaches the view.
 */
package com.ss.android.common.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.ss.android.common.R;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class SnackbarHelper {
    /**
     * A single shared instance, so removeCallbacks in show can cancel the pending dismiss before
     * rescheduling it.
     */
    private static final Runnable dismissTask = new DismissSnackbarTask();
    /**
     * Read and cleared by DismissSnackbarTask; held weakly so the helper does not keep a snackbar
     * alive.
     */
    static WeakReference<Snackbar> lastSnackbar;
    /**
     * Weak container of tracked snackbars, created on first use by trackSnackbar.
     */
    private static WeakContainer<Snackbar> snackbarQueue;

    /**
     * A null view falls back to the top activity's decor view. A CoordinatorLayout or content
     * FrameLayout is used directly. Otherwise the root is searched first for the
     * snack_bar_container CoordinatorLayout, which is made visible, then for the content
     * FrameLayout, with the view itself as the last resort.
     */
    private static View findSnackbarParent(View view) {
        View out = null;
        if (view == null) {
            Activity activity = ActivityStack.getTopActivity();
            if (activity != null) {
                view = activity.getWindow().getDecorView();
            }
        }
        if (view != null) {
            if (view instanceof CoordinatorLayout ||
                    (view.getId() == android.R.id.content && view instanceof FrameLayout)) {
                out = view;
            } else {
                View rootView = view.getRootView();
                if (rootView != null) {
                    View child = rootView.findViewById(R.id.snack_bar_container);
                    if (child instanceof CoordinatorLayout) {
                        out = child;
                        ViewUtils.ensureVisible(out);
                    } else {
                        child = rootView.findViewById(android.R.id.content);
                        if (child instanceof FrameLayout) {
                            out = child;
                        }
                    }
                    if (out == null) {
                        out = view;
                    }
                } else {
                    out = view;
                }
            }
        }
        return out;
    }

    public static boolean show(View view, int resId, CharSequence text, int duration) {
        // Off the main thread the call is posted and true is returned at once, which only means
        // the work was queued.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            BaseApplication.getMainHandler().post(new ShowSnackbarTask(view, resId, text, duration));
            return true;
        }
        boolean shown = false;
        view = findSnackbarParent(view);
        if (view != null) {
            // A positive resource id replaces the given text; empty text shows nothing and returns
            // false.
            if (resId > 0) {
                text = view.getResources().getString(resId);
            }
            if (!TextUtils.isEmpty(text)) {
                // Turn the Snackbar length constants into milliseconds so the dismiss delay can be computed.
                if (duration == Snackbar.LENGTH_SHORT) {
                    duration = 1500;
                } else if (duration == Snackbar.LENGTH_LONG ||
                        duration == Snackbar.LENGTH_INDEFINITE ||
                        duration <= 0) {
                    // Any other positive value is kept as a custom length in milliseconds.
                    duration = 2750;
                }
                try {
                    Snackbar snackbar = Snackbar.make(view, text, duration);
                    UIUtils.setViewBackground(snackbar.getView(), view.getContext().getResources(), R.color.material_black_87);
                    snackbar.show();
                    trackSnackbar(snackbar);
                    lastSnackbar = new WeakReference<>(snackbar);
                    Handler handler = BaseApplication.getMainHandler();
                    handler.removeCallbacks(dismissTask);
                    // Each show reschedules the single dismiss task to fire one second after the
                    // length, so only the latest snackbar's timer is live. For example,
                    // LENGTH_SHORT gives 1500 + 1000 = 2500 ms.
                    handler.postDelayed(dismissTask, duration + 1000);
                    shown = true;
                } catch (Throwable t) {
                    if (Logger.debug()) {
                        Logger.throwException(t);
                    }
                }
            }
        }
        return shown;
    }

    /**
     * Tags the snackbar view with its activity's hash code, then walks the weak container. It
     * drops cleared entries and any earlier snackbar with the same tag before adding this one, so
     * each activity keeps at most one entry. Snackbars whose context yields no activity are not
     * tracked.
     */
    private static void trackSnackbar(Snackbar snackbar) {
        if (snackbar != null) {
            Activity activity = ActivityUtils2.getActivity(snackbar.getView().getContext());
            if (activity != null) {
                int hashCode = activity.hashCode();
                snackbar.getView().setTag(Integer.valueOf(hashCode));
                if (snackbarQueue == null) {
                    snackbarQueue = new WeakContainer<>();
                }
                Iterator<Snackbar> iterator = snackbarQueue.iterator();
                while (iterator.hasNext()) {
                    Snackbar _snackbar = iterator.next();
                    if (_snackbar == null) {
                        iterator.remove();
                    } else {
                        Object tag = _snackbar.getView().getTag();
                        if (tag instanceof Integer) {
                            if (hashCode == ((Integer) tag).intValue()) {
                                iterator.remove();
                            }
                        }
                    }
                }
                snackbarQueue.add(snackbar);
            }
        }
    }

    /**
     * Off the main thread the call re-posts itself. The host is looked up from the top activity
     * rather than the given one, and the view tagged with the given activity's hash code is
     * detached. findViewWithTag matches by equals, so the boxed Integer set in trackSnackbar is
     * found.
     */
    public static void dismissForActivity(Activity activity) {
        if (activity != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                BaseApplication.getMainHandler().post(new DismissActivitySnackbarTask(activity));
                return;
            }
            View parent = findSnackbarParent(null);
            if (parent != null) {
                UIUtils.detachFromParent(parent.findViewWithTag(Integer.valueOf(activity.hashCode())));
            }
        }
    }
}
