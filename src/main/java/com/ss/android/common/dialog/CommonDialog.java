package com.ss.android.common.dialog;

/**
 * A dialog as seen by code that tracks open dialogs: whether it shows, and how to close it.
 */
public interface CommonDialog {
    boolean isDialogShowing();

    /**
     * Closes the dialog; reason tells why (-1 page paused, -4 pulled down, -5 close button).
     */
    void dismiss(int reason, boolean animate);
}
