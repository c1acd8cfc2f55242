package com.ss.android.newmedia.browser;

import android.content.DialogInterface;

/**
 * Hears a dialog being cancelled (back key or outside touch). Callback gives an empty body to
 * extend.
 */
public interface DialogCancelListener extends DialogInterface.OnCancelListener {

    abstract class Callback implements DialogCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }
}
