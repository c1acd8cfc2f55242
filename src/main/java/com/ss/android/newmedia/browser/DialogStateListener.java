package com.ss.android.newmedia.browser;

import android.content.DialogInterface;

/**
 * Hears a dialog being shown and dismissed. Adapter gives empty bodies so a listener overrides
 * only what it needs.
 */
public interface DialogStateListener extends DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    abstract class Adapter implements DialogStateListener {
        @Override
        public void onShow(DialogInterface dialog) {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    }
}
