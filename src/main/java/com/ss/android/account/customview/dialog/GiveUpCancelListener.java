/*
 * When the give-up-account dialog is cancelled, only a cancel tip is shown through the activity.
 * Neither this dialog nor the stored parent dialog is touched here.
 */
package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The give-up-account dialog was cancelled (the mobile dialog stays).
 */
class GiveUpCancelListener implements DialogInterface.OnCancelListener {
    final Activity activity;
    final DialogInterface parentDialog;

    GiveUpCancelListener(Activity activity, DialogInterface parentDialog) {
        this.activity = activity;
        this.parentDialog = parentDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AccountDialogs.showTip(activity, "binding_mobile_give_up_cancel");
    }
}
