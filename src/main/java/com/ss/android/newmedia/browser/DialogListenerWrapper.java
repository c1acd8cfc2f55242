package com.ss.android.newmedia.browser;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Set on a dialog as its show and dismiss listener; forwards to a DialogStateListener held weakly,
 * so the dialog does not keep its owner alive. The owner keeps the listener in a field.
 */
public class DialogListenerWrapper implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private final WeakReference<DialogStateListener> listenerRef;

    public DialogListenerWrapper(DialogStateListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        DialogStateListener listener = listenerRef.get();
        if (listener != null) {
            listener.onShow(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogStateListener listener = listenerRef.get();
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
