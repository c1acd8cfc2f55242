package com.ss.android.newmedia.browser;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Set on a dialog as its cancel listener; forwards to a DialogCancelListener held weakly, so the
 * dialog does not keep its owner alive. The owner keeps the listener in a field.
 */
public class DialogCancelAdapter implements DialogInterface.OnCancelListener {
    private final WeakReference<DialogCancelListener> listenerRef;

    public DialogCancelAdapter(DialogCancelListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogCancelListener listener = listenerRef.get();
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }
}
