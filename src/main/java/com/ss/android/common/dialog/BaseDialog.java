package com.ss.android.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog drawn inside the page (not in its own window): its content view sits in a
 * DialogContainer that is attached to a view of the page. Subclasses give the content view and the
 * container, and attach the container in attachDialog. Showing creates the content once
 * (onDialogCreate), then calls onShow; dismiss detaches the container and calls onDismiss.
 */
public abstract class BaseDialog implements CommonDialog {

    private static final long DISMISS_ANIMATION_MS = 300L;

    private final Activity hostActivity;
    protected DialogContainer dialogHolder;
    private boolean created;
    private boolean showing;

    protected BaseDialog(Activity activity) {
        this.hostActivity = activity;
        DialogContainer container = getDialogContainer();
        if (container != null) {
            dialogHolder = container;
            container.bindDialog(this);
        }
    }

    /**
     * The dialog's content view, made once and then returned again.
     */
    public abstract ViewGroup getContentLayout();

    /**
     * The container the content is shown in, made once and then returned again.
     */
    public abstract DialogContainer getDialogContainer();

    /**
     * Attaches the container to the page; by default to the activity's content view.
     */
    public void attachDialog() {
        if (hostActivity == null || !(dialogHolder instanceof ViewDialogContainer)) {
            return;
        }
        View root = hostActivity.findViewById(android.R.id.content);
        if (root instanceof ViewGroup) {
            ((ViewDialogContainer) dialogHolder).attachTo((ViewGroup) root);
            showContent();
        }
    }

    /**
     * Called by the container once it is attached: creates the content on first use and shows it.
     */
    void performShow() {
        if (!created) {
            dialogHolder.setContent(getContentLayout());
            created = true;
            showing = true;
            onDialogCreate(null);
        }
        showing = true;
        onShow();
    }

    /**
     * First show: the content view exists and can be looked up with findView.
     */
    protected void onDialogCreate(Bundle savedInstanceState) {
    }

    /**
     * Each time the dialog shows.
     */
    protected void onShow() {
    }

    /**
     * After the dialog was dismissed.
     */
    public void onDismiss(int reason) {
    }

    @Override
    public void dismiss(int reason, boolean animate) {
        if (!showing) {
            return;
        }
        showing = false;
        final DialogContainer container = dialogHolder;
        if (container != null) {
            if (animate && container instanceof View) {
                // leaves time for the exit animation the subclass started on its content
                ((View) container).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!showing) {
                            container.detach();
                        }
                    }
                }, DISMISS_ANIMATION_MS);
            } else {
                container.detach();
            }
        }
        onDismiss(reason);
    }

    @Override
    public boolean isDialogShowing() {
        return showing;
    }

    public Context getHostContext() {
        return hostActivity;
    }

    public Activity getActivity() {
        return hostActivity;
    }

    /**
     * Looks a view up in the content.
     */
    public View findView(int id) {
        ViewGroup content = getContentLayout();
        return content != null ? content.findViewById(id) : null;
    }

    public void showContent() {
        if (dialogHolder != null) {
            dialogHolder.setVisibility(View.VISIBLE);
        }
    }

    public void hideContent() {
        if (dialogHolder != null) {
            dialogHolder.setVisibility(View.GONE);
        }
    }
}
