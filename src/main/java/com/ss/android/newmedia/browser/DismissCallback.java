package com.ss.android.newmedia.browser;

import android.content.DialogInterface;

/**
 * Told when a dialog is dismissed. Dialogs get it through WeakDismissListener, so the owner keeps
 * the callback alive by holding it in a field.
 */
public interface DismissCallback {
    void onDismiss(DialogInterface dialog);
}
