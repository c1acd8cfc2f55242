package com.ss.android.common.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.common.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog base that knows its activity: it is only shown while that activity is alive and only
 * dismissed while its window exists, so a late show or dismiss does not fail on a dead window.
 * Any number of show and dismiss listeners can be added besides the usual single one.
 */
public class BaseDialog extends Dialog {

    protected Activity activity;
    private final List<DialogInterface.OnShowListener> showListeners = new ArrayList<>();
    private final List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;

    public BaseDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.activity = ActivityUtils.findActivity(context);
        super.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (onShowListener != null) {
                    onShowListener.onShow(dialog);
                }
                for (DialogInterface.OnShowListener l : new ArrayList<>(showListeners)) {
                    l.onShow(dialog);
                }
            }
        });
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
                for (DialogInterface.OnDismissListener l : new ArrayList<>(dismissListeners)) {
                    l.onDismiss(dialog);
                }
            }
        });
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.onShowListener = listener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /**
     * Adds a listener told each time the dialog shows.
     */
    public void addListener(DialogInterface.OnShowListener listener) {
        if (listener != null && !showListeners.contains(listener)) {
            showListeners.add(listener);
        }
    }

    /**
     * Adds a listener told each time the dialog is dismissed.
     */
    public void addListener(DialogInterface.OnDismissListener listener) {
        if (listener != null && !dismissListeners.contains(listener)) {
            dismissListeners.add(listener);
        }
    }

    protected boolean isActivityAlive() {
        return activity == null || (!activity.isFinishing() && !activity.isDestroyed());
    }

    @Override
    public void show() {
        if (isActivityAlive()) {
            super.show();
        }
    }

    /**
     * Dismisses while the window still exists (the activity may be finishing, not destroyed).
     */
    @Override
    public void dismiss() {
        if (isShowing() && (activity == null || !activity.isDestroyed())) {
            super.dismiss();
        }
    }
}
