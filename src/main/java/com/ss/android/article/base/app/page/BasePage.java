package com.ss.android.article.base.app.page;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.app.detail.DetailEvents;
import com.ss.android.article.base.app.detail.DetailItem;
import com.ss.android.common.app.BaseActivity;

/**
 * A page shown inside its activity's window (over the activity's own content) instead of as an
 * activity of its own. It is a Context (the activity's), has its own view, and is opened with
 * showDetail(launch data) and closed with close().
 *
 * <p>Flow: showDetail makes the view visible, tells the listener and calls onShow(); the subclass
 * runs its enter animation and then calls super.onShow(), which completes the entry. close()
 * calls onHide(); the subclass runs its exit animation and then calls super.onHide(), which hides
 * the view, tells the listener and calls onDismiss(). While open, the page gets onResume/onPause
 * with its activity.
 */
public abstract class BasePage extends ContextWrapper implements DetailItem, WeakHandler.IHandler {

    protected final Activity activity;
    protected final WeakHandler handler;
    private View rootView;
    private Pair<Intent, ?> launchData;
    private DetailEvents.Listener detailListener;
    private boolean showing;
    private boolean entered;
    private boolean resumed;
    private boolean transitioning;
    private boolean gestureBack;
    private boolean animationSkipped;

    public BasePage(Activity activity) {
        super(activity);
        this.activity = activity;
        this.handler = new WeakHandler(Looper.getMainLooper(), this);
    }

    /** Inflates the page's view (once) and returns it hidden; the host adds it to its window. */
    public View createView() {
        if (rootView == null) {
            rootView = createView(LayoutInflater.from(activity));
            rootView.setVisibility(View.GONE);
            onCreate();
        }
        return rootView;
    }

    protected abstract View createView(LayoutInflater inflater);

    /** The view exists; subclasses find their views here. */
    protected void onCreate() {
        entered = false;
    }

    public Activity getActivity() {
        return activity;
    }

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    public void setDetailListener(DetailEvents.Listener listener) {
        this.detailListener = listener;
    }

    /** Opens the page with the given launch data (an intent and the object handed over). */
    public void showDetail(Pair<Intent, ?> data) {
        if (rootView == null || data == null || showing) {
            return;
        }
        launchData = data;
        showing = true;
        entered = false;
        setTransitioning(true);
        rootView.setVisibility(View.VISIBLE);
        rootView.bringToFront();
        if (detailListener != null) {
            detailListener.onDetailOpened(this);
        }
        onShow();
    }

    public Pair<Intent, ?> getLaunchData() {
        return launchData;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Completes the entry (subclasses call it when their enter animation ended). */
    protected void onShow() {
        if (!showing) {
            return;
        }
        onEnterComplete();
        setTransitioning(false);
        boolean hostActive = !(activity instanceof BaseActivity) || ((BaseActivity) activity).isActive();
        if (!activity.isFinishing() && hostActive && !resumed) {
            onResume();
        }
    }

    public void onEnterComplete() {
        entered = true;
    }

    /** Closes the page. */
    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        if (resumed) {
            onPause();
        }
        setTransitioning(true);
        onHide();
    }

    /** Finishes the closing (subclasses call it when their exit animation ended). */
    protected void onHide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        setTransitioning(false);
        if (detailListener != null) {
            detailListener.onDetailClosed(this);
        }
        onDismiss();
    }

    /** The page is gone; the launch data is dropped. */
    public void onDismiss() {
        launchData = null;
        entered = false;
    }

    /** Clears the page state so it can be shown again. */
    public void reset() {
        transitioning = false;
        gestureBack = false;
        animationSkipped = false;
    }

    protected void onResume() {
        resumed = true;
    }

    protected void onPause() {
        resumed = false;
    }

    public void onBackPressed() {
        close();
    }

    protected void setTransitioning(boolean transitioning) {
        this.transitioning = transitioning;
    }

    public boolean isTransitioning() {
        return transitioning;
    }

    /** True when the current close was started by a swipe gesture. */
    public boolean isGestureBack() {
        return gestureBack;
    }

    /** True when the exit should happen without animation (the activity is going away). */
    public boolean isAnimationSkipped() {
        return animationSkipped || activity.isFinishing();
    }

    public void setAnimationSkipped(boolean skipped) {
        this.animationSkipped = skipped;
    }

    public boolean isAttached() {
        return rootView != null && rootView.getParent() != null && rootView.getWindowToken() != null;
    }

    public boolean isViewValid() {
        return isAttached() && !activity.isFinishing();
    }

    public boolean isActive() {
        return isViewValid() && showing && entered;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    // ---- the host activity's lifecycle, passed on while the page is open

    @Override
    public void onHostResume() {
        if (showing && entered && !resumed) {
            onResume();
        }
    }

    @Override
    public void onHostPause() {
        if (showing && resumed) {
            onPause();
        }
    }

    @Override
    public void onHostDestroy() {
        if (showing) {
            setAnimationSkipped(true);
            close();
        }
    }

    @Override
    public void onHostActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
