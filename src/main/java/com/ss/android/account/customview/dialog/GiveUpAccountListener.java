/*
 * Handles the choice to give up the account the number is bound to. It shows its tip, closes this
 * dialog and opens the confirm dialog with both texts, the parent dialog and the callback.
 */
package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Give up the account the number is bound to: asks once more before going on.
 */
class GiveUpAccountListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String oldText;
    final String newText;
    final DialogInterface parentDialog;
    final AccountDialogs.DialogCallback callback;

    GiveUpAccountListener(Activity activity, String oldText, String newText, DialogInterface parentDialog, AccountDialogs.DialogCallback callback) {
        this.activity = activity;
        this.oldText = oldText;
        this.newText = newText;
        this.parentDialog = parentDialog;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountDialogs.showTip(activity, "binding_mobile_give_up");
        // This dialog is dismissed before the confirm dialog opens, so the two are not shown
        // together.
        dialog.dismiss();
        AccountDialogs.showConfirmDialog(activity, newText, oldText, parentDialog, callback);
    }
}
