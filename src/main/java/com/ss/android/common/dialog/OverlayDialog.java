package com.ss.android.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * A guide overlay over an activity: subclasses make the content view and the window that shows
 * it. It can be shown, hidden (to show again later) and dismissed; the dismiss listener hears the
 * dismissal. With touch enabled, touches on the overlay come to onTouch, which by default
 * dismisses the guide on a tap.
 */
public abstract class OverlayDialog implements View.OnTouchListener, DialogInterface {

    public ViewGroup contentView;
    public OverlayWindow overlayWindow;
    private final WeakReference<Activity> hostRef;
    private boolean touchEnabled;
    private boolean showing;
    private DialogInterface.OnDismissListener dismissListener;

    protected OverlayDialog(Activity activity) {
        this.hostRef = new WeakReference<>(activity);
    }

    public abstract ViewGroup createContentView();

    public abstract OverlayWindow createDialog();

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setGuideDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Shows the guide over the activity, when the activity is still alive.
     */
    public void showGuide() {
        Activity activity = hostRef.get();
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return;
        }
        ViewGroup content = createContentView();
        OverlayWindow window = createDialog();
        if (content == null || window == null) {
            return;
        }
        contentView = content;
        overlayWindow = window;
        content.setOnTouchListener(touchEnabled ? this : null);
        IBinder token = activity.getWindow().getDecorView().getWindowToken();
        window.show(content, token);
        showing = true;
    }

    /**
     * Takes the guide off the screen for now; showGuide shows it again.
     */
    public void hideGuide() {
        if (overlayWindow != null) {
            overlayWindow.hide();
        }
    }

    public boolean isGuideShowing() {
        return showing && overlayWindow != null && overlayWindow.isShowing();
    }

    @Override
    public void dismiss() {
        boolean wasShowing = showing;
        showing = false;
        hideGuide();
        if (wasShowing && dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }
}
