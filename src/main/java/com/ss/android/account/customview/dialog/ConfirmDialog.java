package com.ss.android.account.customview.dialog;

/**
 * The confirm step of a two-step account dialog ("give up the original account and bind?").
 */
public class ConfirmDialog {
    private ConfirmDialog() {
    }

    /**
     * Told whether the user confirmed or cancelled.
     */
    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }
}
