package com.ss.android.newmedia.browser;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Dismiss listener that forwards to a weakly held DismissCallback, so a dialog never keeps its
 * owner (a fragment or activity) alive.
 */
public class WeakDismissListener implements DialogInterface.OnDismissListener {
    private final WeakReference<DismissCallback> callbackRef;

    public WeakDismissListener(DismissCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DismissCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onDismiss(dialog);
        }
    }
}
